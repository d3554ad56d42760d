/*
 * Robolectric tests that check the app's packaged manifest and resources through one shared
 * application `Context` and its `Resources`. The launcher test resolves the launch intent, checks
 * the manifest theme, icon and label, then starts the named activity to see its theme change. The
 * other tests resolve theme attributes, decode images, read config strings and font headers, and
 * map every `R` id back to its type and name. Bundled drawables and raw files are found by
 * reflecting over `R` fields.
 */
package com.calrodor.x7639016729200443428;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes `BitmapFactory` decode the real image bytes, so a broken image gives
 * null instead of a placeholder bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void launcherStartsMainActivityInAppTheme() throws Exception {
    PackageManager pm = context.getPackageManager();
    Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
    // This is the manifest's view, read before any code runs, so the theme here is the splash
    // theme that `MainActivity.onCreate` later replaces.
    ActivityInfo info = pm.resolveActivity(launch, 0).activityInfo;
    assertEquals(R.style.Theme_App_SplashScreen, info.getThemeResource());
    assertEquals(R.mipmap.ic_launcher, info.applicationInfo.icon);
    assertEquals("App", info.loadLabel(pm).toString());
    // The class comes from the manifest, so a renamed launcher activity is still tested; `setup()`
    // runs `onCreate`, so its `setTheme` call has happened before the theme check.
    Activity activity = Robolectric.buildActivity(
        Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
    assertEquals(R.style.AppTheme, activity.getThemeResId());
  }

  @Test
  public void themesCarryTheirColoursAndImages() {
    assertStyle(R.style.AppTheme,
        new int[] {android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark,
            android.R.attr.editTextBackground},
        R.color.colorPrimary, R.color.colorPrimaryDark, R.drawable.rn_edit_text_material);
    assertStyle(R.style.Theme_App_SplashScreen,
        new int[] {android.R.attr.windowSplashScreenBackground,
            android.R.attr.windowSplashScreenAnimatedIcon},
        R.color.splashscreen_background, R.drawable.splashscreen_logo);
  }

  /**
   * `expected[i]` pairs with `attrs[i]`; an unset attribute reads as 0 and the failure names the
   * attribute.
   */
  private void assertStyle(int style, int[] attrs, int... expected) {
    TypedArray a = context.getTheme().obtainStyledAttributes(style, attrs);
    for (int i = 0; i < attrs.length; i++) {
      assertEquals(res.getResourceEntryName(attrs[i]), expected[i], a.getResourceId(i, 0));
    }
    a.recycle();
  }

  @Test
  public void launcherIconArtDecodes() {
    assertDecodes(R.mipmap.ic_launcher, R.mipmap.ic_launcher_round,
        R.mipmap.ic_launcher_foreground, R.drawable.ic_launcher_background);
    // No assertion is needed: a missing colour makes `getColor` throw.
    res.getColor(R.color.iconBackground, null);
  }

  @Test
  public void nativeSettingsAreReadable() {
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
    assertEquals("localhost:8081", res.getString(R.string.react_native_dev_server_ip) + ":"
        + res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void bundledImagesDecode() throws Exception {
    assertDecodes(bundled(R.drawable.class));
  }

  /**
   * The resource's entry name labels any image that fails to decode.
   */
  private void assertDecodes(int... ids) {
    for (int id : ids) {
      assertNotNull(res.getResourceEntryName(id), BitmapFactory.decodeResource(res, id));
    }
  }

  @Test
  public void bundledFontsAreTrueType() throws Exception {
    for (int id : bundled(R.raw.class)) {
      try (InputStream in = res.openRawResource(id)) {
        // TrueType files begin with the sfnt version 0x00010000; a short file returns fewer than
        // four bytes and fails too.
        assertArrayEquals(res.getResourceEntryName(id), new byte[] {0, 1, 0, 0}, in.readNBytes(4));
      }
    }
  }

  /**
   * Gathers the static ids of this `R` class whose field names start with `_node_modules_`; if
   * none match, the array is empty and the calling test passes without checking anything.
   */
  private static int[] bundled(Class<?> type) throws Exception {
    List<Integer> ids = new ArrayList<>();
    for (Field field : type.getDeclaredFields()) {
      if (field.getName().startsWith("_node_modules_")) {
        ids.add(field.getInt(null));
      }
    }
    return ids.stream().mapToInt(Integer::intValue).toArray();
  }

  @Test
  public void everyIdOfRIsItsOwnResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        String name = field.getName();
        int id = field.getInt(null);
        assertArrayEquals(name,
            new String[] {type.getSimpleName(), type == R.style.class ? name.replace('_', '.') : name},
            new String[] {res.getResourceTypeName(id), res.getResourceEntryName(id)});
      }
    }
  }
}
