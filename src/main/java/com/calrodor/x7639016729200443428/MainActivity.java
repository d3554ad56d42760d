package com.calrodor.x7639016729200443428;

import android.app.Activity;
import android.os.Bundle;

/** The launcher activity: opens in Theme.App.SplashScreen and switches to AppTheme. */
public class MainActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(R.style.AppTheme);
    super.onCreate(savedInstanceState);
  }
}
