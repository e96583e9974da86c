package com.nornelix.daqiandy.ui.question

import androidx.appcompat.app.AppCompatActivity

class QuestionActivity : AppCompatActivity()
