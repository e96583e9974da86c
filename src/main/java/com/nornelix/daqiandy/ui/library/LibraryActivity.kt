package com.nornelix.daqiandy.ui.library

import androidx.appcompat.app.AppCompatActivity

class LibraryActivity : AppCompatActivity()
