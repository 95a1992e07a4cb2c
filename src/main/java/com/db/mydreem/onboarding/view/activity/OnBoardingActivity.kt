package com.db.mydreem.onboarding.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.db.mydreem.R
import com.db.mydreem.home.view.MainActivity
import com.dortavel.android.utils.Pref

/**
 * The launcher: hosts the onboarding graph (login, then the two sign-up steps). A member already
 * signed in goes straight on to MainActivity.
 */
class OnBoardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Pref.getString(this, "member_id", "").isNullOrEmpty()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_on_boarding)
    }
}
