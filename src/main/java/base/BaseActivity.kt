package base

import androidx.appcompat.app.AppCompatActivity

/** The base of the legacy peer-to-peer call screen (ActivityCall). */
open class BaseActivity : AppCompatActivity()
