package com.nornelix.daqiandy.ui.collection

import androidx.appcompat.app.AppCompatActivity

class CollectionActivity : AppCompatActivity()
