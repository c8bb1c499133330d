package app

import androidx.appcompat.app.AppCompatActivity
import nl.maanofficial.R

/**
 * The launcher: a NavHost whose graph starts at LoginFragment.
 */
class MainActivity : AppCompatActivity(R.layout.activity_main)
