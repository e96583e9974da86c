package com.nornelix.daqiandy.ui.message

import androidx.appcompat.app.AppCompatActivity

class MessageActivity : AppCompatActivity()
