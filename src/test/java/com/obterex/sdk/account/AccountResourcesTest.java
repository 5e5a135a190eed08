/*
 * Robolectric tests for the SDK's generated resources. One test walks every public nested class of
 * R by reflection, checks that each constant resolves back to its own type and entry name, then
 * loads the resource in a way that suits its type. Another inflates each layout in SCREENS and
 * compares describe's flattened text of the view tree with the expected string. A third checks the
 * welcome popup style's window animations. All three read through the shared context and resources
 * fields.
 */
package com.obterex.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountResourcesTest {
  // Each layout of ../shared/screens.md: its views depth first, Kind:id with the fp__account_ prefix left off.
  private static final Object[][] SCREENS = {
    {R.layout.fp__account_account_mismatch, "LinearLayout(TextView:bound_account_mismatch_alert Button:bound_use_current_account_button Button:bound_switch_account_button)"},
    {R.layout.fp__account_back_button, "ImageButton:com_obterex_sdk_account_back_button"},
    {R.layout.fp__account_bind_account, "LinearLayout(Button:switch_account_button LinearLayout:bind_form(TextView:fpid TextView:bind_with_sns Button:bind_fb_large_button Button:bind_gp_large_button ImageButton:bind_fb_small_button ImageButton:bind_gp_small_button TextView:bind_email_clickable) TextView:bind_failed TextView:bind_failed_reason)"},
    {R.layout.fp__account_bind_account_with_email, "LinearLayout(EditText:email_field EditText:password_field EditText:confirm_password_field Button:bind_with_email_button)"},
    {R.layout.fp__account_bound_account, "LinearLayout(Button:confirm_switch_button Button:cancel_button)"},
    {R.layout.fp__account_change_password, "LinearLayout(EditText:old_password_field EditText:new_password_field EditText:re_enter_new_password_field Button:change_password_button)"},
    {R.layout.fp__account_close_button, "ImageButton:close_button"},
    {R.layout.fp__account_email_login, "LinearLayout(EditText:email_field EditText:password_field Button:email_login_button TextView:reset_password_clickable)"},
    {R.layout.fp__account_login_welcome, "TextView:login_welcome_msg"},
    {R.layout.fp__account_main_login, "LinearLayout(Button:express_login_button Button:fb_large_login_button Button:gp_large_login_button TextView:social_play_with ImageButton:fb_small_login_button ImageButton:gp_small_login_button TextView:register_clickable TextView:email_login_clickable)"},
    {R.layout.fp__account_register, "LinearLayout(EditText:email_field EditText:password_field EditText:confirm_password_field Button:register_button)"},
    {R.layout.fp__account_reset_password, "LinearLayout(LinearLayout:reset_form(EditText:reset_email_field Button:reset_button) TextView:reset_result TextView:reset_failed TextView:reset_failed_reason)"},
    {R.layout.fp__account_switch_account, "LinearLayout(Button:confirm_switch_button Button:cancel_button)"},
    {R.layout.fp__account_switch_to_bound_account, "LinearLayout(TextView:bound_switch_alert Button:bound_quick_play_anyway_button Button:bound_play_with_bound_account_button)"},
    {R.layout.fp__account_user_center, "LinearLayout(TextView:bound_info Button:fanpage_button Button:bind_account_button Button:support_button TextView:logout_clickable)"},
    {R.layout.fp__logo, "ImageView:app_logo"},
  };

  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  @Test
  public void everyConstantOfRNamesItsOwnResourceAndLoads() throws IllegalAccessException {
    // Each nested class such as R.anim or R.string has a simple name that equals the resource type
    // name, and the switch below keys on that name.
    for (Class<?> kind : R.class.getClasses()) {
      String type = kind.getSimpleName();
      for (Field field : kind.getFields()) {
        // The fields are static, so the instance argument is null.
        int id = field.getInt(null);
        String name = type + "/" + field.getName();
        // For example, R.string.fp__error_0102 must resolve to "string/fp__error_0102". This
        // catches a constant that points at a different entry.
        assertEquals(name, resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
        switch (type) {
          case "anim": assertNotNull(name, AnimationUtils.loadAnimation(context, id)); break;
          // The unsigned shift leaves only the alpha byte, so every color must be fully opaque:
          // 0xff112233 >>> 24 gives 0xff. A signed shift would give -1 instead.
          case "color": assertEquals(name, 0xff, resources.getColor(id, null) >>> 24); break;
          // The dimension is in pixels, so a zero or negative value fails.
          case "dimen": assertTrue(name, resources.getDimension(id) > 0); break;
          case "drawable": assertNotNull(name, resources.getDrawable(id, null)); break;
          case "layout": assertNotNull(name, resources.getLayout(id)); break;
          case "string": assertFalse(name, resources.getString(id).isEmpty()); break;
          // Nothing is asserted here; the check is only that applying the style throws nothing.
          case "style": resources.newTheme().applyStyle(id, true); break;
          // Id entries have nothing to load and get only the name check above. Any other type
          // fails here until a case is added for it.
          default: assertEquals("id", type);
        }
      }
    }
    // Pins the exact text of one string, beyond the non-empty check in the loop.
    assertEquals("Error 0102.", resources.getString(R.string.fp__error_0102));
  }

  @Test
  public void eachLayoutInflatesWithTheViewsOfItsScreen() {
    LayoutInflater inflater = LayoutInflater.from(context);
    for (Object[] screen : SCREENS) {
      int layout = (Integer) screen[0];
      // With a null parent, inflate returns the layout's root view itself. The entry name is the
      // failure message, so a mismatch names the layout.
      assertEquals(resources.getResourceEntryName(layout), screen[1], describe(inflater.inflate(layout, null)));
    }
  }

  @Test
  public void welcomePopupStyleSlidesInAndOut() {
    // Results come back in the order of the attribute array: enter animation at index 0, exit at
    // index 1.
    TypedArray style = context.obtainStyledAttributes(R.style.fp__account_login_welcome_popup_slide,
        new int[] {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
    // If the style doesn't set the attribute, the default 0 is returned and the assertion fails.
    assertEquals(R.anim.fp__account_login_welcome_slide_in, style.getResourceId(0, 0));
    assertEquals(R.anim.fp__account_login_welcome_slide_out, style.getResourceId(1, 0));
  }

  private String describe(View view) {
    StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
    // A view without an id is described by its class name alone.
    if (view.getId() != View.NO_ID) {
      // Only a leading prefix is removed, so "fp__account_email_field" becomes "email_field" and
      // "app_logo" stays as it is.
      text.append(':').append(resources.getResourceEntryName(view.getId()).replaceFirst("^fp__account_", ""));
    }
    // Only groups get parentheses, so an ImageButton leaf stays "ImageButton:close_button" and an
    // empty group gives "()".
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      text.append('(');
      for (int i = 0; i < group.getChildCount(); i++) {
        // Recursion makes the walk depth first, with children separated by one space and no
        // leading space, as in "LinearLayout:reset_form(EditText:reset_email_field
        // Button:reset_button)".
        text.append(i > 0 ? " " : "").append(describe(group.getChildAt(i)));
      }
      text.append(')');
    }
    return text.toString();
  }
}
