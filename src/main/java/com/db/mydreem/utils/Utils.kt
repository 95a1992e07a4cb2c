package com.db.mydreem.utils

import android.content.Context
import android.net.ConnectivityManager
import android.util.Patterns
import android.widget.Toast
import java.util.Date
import java.util.TimeZone

object Utils {

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    fun showToast(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * A mobile number is ten digits.
     */
    fun isValidMobile(mobile: String): Boolean {
        return mobile.matches(Regex("\\d{10}"))
    }

    fun isValidPassword(password: String): Boolean {
        return password.length >= 6
    }

    /**
     * The server's times are GMT; a date parsed from one in the default time zone is moved by that
     * zone's offset to the same instant in local time.
     */
    fun gmtToLocalDateTime(date: Date): Date {
        return Date(date.time + TimeZone.getDefault().getOffset(date.time))
    }
}
