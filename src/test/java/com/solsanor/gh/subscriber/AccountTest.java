/*
 * Robolectric tests that drive the account and settings screens end to end through AppDriver:
 * logging in, opening My Account, changing the login password or transaction PIN, refreshing
 * products and downloading an app update. The helpers here find list rows, tabs and dialogs by
 * view id or label text. waitFor and idle run the main looper so that replies from the backend,
 * which arrive on other threads, reach the screens. deviceFor sets up the storage and package
 * signatures the update path reads, and must run before the Settings row starts the update.
 */
package com.solsanor.gh.subscriber;

import static com.solsanor.gh.subscriber.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsanor.gh.subscriber.home.MyAccount;
import com.solsanor.gh.subscriber.home.TopUpFragment;
import com.solsanor.gh.subscriber.home.TopupDialogActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {
	/**
	 * A contact whose profile shows only five rows, with an empty editable email.
	 */
	static final String NON_KYC_PHONE = "0540000444";
	static final String NEW_PASSWORD = "newpass456";
	/**
	 * The signature given to the installed app in deviceFor; passing it as the update signer too
	 * makes both match, and any other string makes them differ.
	 */
	static final String APP_SIGNER = "308201a2a0030201";

	/**
	 * Works like AppDriver.logIn but for another contact, still with the shared PASSWORD and PIN.
	 */
	static ButtonPayActivity logInAs(String contact) {
		Login login = activate(launch(), contact, PASSWORD, PIN);
		submitPassword(login, PASSWORD);
		return next(login, ButtonPayActivity.class);
	}

	/** My Account from the home menu, once its details have loaded. */
	static MyAccount openMyAccount(ButtonPayActivity home) {
		shadowOf(home).clickMenuItem(R.id.menu_myAccount);
		MyAccount account = next(home, MyAccount.class);
		ListView list = (ListView) account.findViewById(R.id.list_subscriberInfo);
		// The details arrive off the main thread, so waitFor keeps idling the looper until the
		// adapter is set and at least one row is laid out.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return account;
	}

	/** The rows shown, top to bottom, label to value; an editable row gives "edit:" and what is typed in it. */
	static Map<String, String> rows(MyAccount account) {
		ListView list = (ListView) account.findViewById(R.id.list_subscriberInfo);
		Map<String, String> rows = new LinkedHashMap<String, String>();
		// Only laid-out children can be read, so the first pass reads the rows on screen and the
		// second reads them after scrolling to the last item. A label seen in both passes keeps
		// its first place in the LinkedHashMap and takes the later value.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				TextView edit = (TextView) row.findViewById(R.id.etValue);
				// A visible etValue marks an editable row; an empty one gives just edit:, as the
				// non-KYC email shows.
				String value = edit.getVisibility() == View.VISIBLE ? "edit:" + edit.getText()
						: ((TextView) row.findViewById(R.id.tvValue)).getText().toString();
				rows.put(((TextView) row.findViewById(R.id.tvName)).getText().toString(), value);
			}
			// Idling after setSelection lets the list lay out the newly visible rows before the
			// next pass.
			list.setSelection(list.getCount() - 1);
			idle();
		}
		return rows;
	}

	/**
	 * Returns the first laid-out row whose edit field is visible, or null if there is none.
	 */
	static View editRow(MyAccount account) {
		ListView list = (ListView) account.findViewById(R.id.list_subscriberInfo);
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.etValue).getVisibility() == View.VISIBLE)
				return list.getChildAt(i);
		return null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Idles the looper between checks until the latest toast matches the resource text or 20 s
	 * pass.
	 */
	static void waitForToast(int id) {
		waitFor(() -> text(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	static String error(View root, int id) {
		CharSequence error = ((EditText) root.findViewById(id)).getError();
		// Null when the field has no error set.
		return error == null ? null : error.toString();
	}

	/** Taps the row with that label on the Settings tab. */
	static void settingsRow(ButtonPayActivity home, int label) {
		// Settings is taken to be the last pager page; switching without smooth scrolling and then
		// idling lays it out at once.
		home.mViewPager.setCurrentItem(home.mViewPager.getAdapter().getCount() - 1, false);
		idle();
		ListView list = (ListView) home.findViewById(R.id.lvSettingsList);
		// Compares the label text with each item and clicks every match, not just the first.
		for (int i = 0; i < list.getCount(); i++)
			if (text(label).equals(list.getItemAtPosition(i)))
				list.performItemClick(null, i, i);
		idle();
	}

	/** The Top-up tab, shown. */
	static ExpandableListView topupList(ButtonPayActivity home) {
		home.mViewPager.setCurrentItem(0, false);
		idle();
		// Only a TopUpFragment with a created view counts; page 0 is selected first so that this
		// view exists.
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof TopUpFragment && f.getView() != null)
				return (ExpandableListView) f.getView().findViewById(R.id.lvExp);
		throw new AssertionError("no Top-up tab");
	}

	static List<String> names(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		// Collects the child names across all groups, group by group, in adapter order.
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				names.add((String) adapter.getChild(g, c));
		return names;
	}

	/** Opens the top-up product of that name from its tab. */
	static TopupDialogActivity openTopup(ButtonPayActivity home, String product) {
		ExpandableListView list = topupList(home);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (adapter.getChild(g, c).equals(product)) {
					// performItemClick takes a flat position, which counts only the children of
					// expanded groups, so the group is expanded and laid out first.
					list.expandGroup(g);
					idle();
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
				}
		// If no product matched, nothing is clicked and next fails when its waitFor times out.
		return next(home, TopupDialogActivity.class);
	}

	/** Steps 1 and 2 of the password or PIN dialog the Settings row opens; the dialog is returned. */
	static View changeCredential(ButtonPayActivity home, int row, int current, String currentValue, int[] fields, String... values) {
		settingsRow(home, row);
		View dialog = latestDialog().getWindow().getDecorView();
		type(dialog, current, currentValue);
		click(dialog, R.id.btn_ok);
		// fields and values pair by index, so values must have at least as many entries as fields.
		for (int i = 0; i < fields.length; i++)
			type(dialog, fields[i], values[i]);
		click(dialog, R.id.btn_ok);
		return dialog;
	}

	static View changePassword(ButtonPayActivity home, String current, String password, String confirm) {
		return changeCredential(home, R.string.lbl_change_login_password, R.id.etCurrentPwd, current,
				new int[] { R.id.etNewPwd, R.id.etConfirmPwd }, password, confirm);
	}

	static View changePin(ButtonPayActivity home, String current, String pin, String confirm) {
		return changeCredential(home, R.string.lbl_change_trasaction_pin, R.id.etCurrentPin, current,
				new int[] { R.id.etNewPin, R.id.etConfirmPin }, pin, confirm);
	}

	/**
	 * What the device has that Robolectric doesn't: free storage, and the signers the package manager reads from the
	 * installed app and from the downloaded update. Returns where the update is saved.
	 */
	static File deviceFor(String updateSigner) {
		Context app = RuntimeEnvironment.getApplication();
		// External storage is given 1000 blocks in total, 1000 free and 1000 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		PackageManager pm = app.getPackageManager();
		// The signers are set on the package manager's own record for the app, so the app reads
		// them back as its installed signers.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature(APP_SIGNER) };
		// The archive info is keyed by this absolute path, and the update test later opens a zip
		// at the same path.
		File apk = new File(Environment.getExternalStorageDirectory(), "subscriber-1.1.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { new Signature(updateSigner) };
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
		return apk;
	}

	@Test
	public void myAccountShowsTheProfileAndBalance() {
		MyAccount account = openMyAccount(logIn());
		Map<String, String> rows = rows(account);
		// A full profile lists 15 rows and, with nothing editable, hides the submit button.
		assertEquals(15, rows.size());
		assertEquals("Ama", rows.get("First Name"));
		assertEquals("ama.mensah@example.com", rows.get("Email"));
		assertEquals("Passport", rows.get("ID Proof Type"));
		assertEquals("500", rows.get("Current Balance"));
		assertEquals(View.GONE, account.findViewById(R.id.btnSubmit).getVisibility());
		account.onBackPressed();
		// Leaving without changes must not return result code 2.
		assertNotEquals(2, shadowOf(account).getResultCode());
	}

	@Test
	public void aNonKycProfileAddsItsMissingEmail() {
		ButtonPayActivity home = logInAs(NON_KYC_PHONE);
		MyAccount account = openMyAccount(home);
		Map<String, String> rows = rows(account);
		// The non-KYC profile has 5 rows, with the email as an empty editable field.
		assertEquals(5, rows.size());
		assertEquals("edit:", rows.get("Email"));
		assertEquals(NON_KYC_PHONE, rows.get("Phone"));
		View screen = account.getWindow().getDecorView();
		click(screen, R.id.btnSubmit);
		assertEquals(text(R.string.msg_enter_email), latestToast());
		// An address without a top-level domain is refused with its own toast; the corrected
		// address is then accepted and the screen finishes.
		type(editRow(account), R.id.etValue, "yaw.asante@example");
		click(screen, R.id.btnSubmit);
		assertEquals("Enter valid email Address", latestToast());
		type(editRow(account), R.id.etValue, "yaw.asante@example.com");
		click(screen, R.id.btnSubmit);
		waitFor(account::isFinishing);
		assertEquals("Profile Updated Succesfully", latestToast());

		// Reopening reads the saved email back as a plain row, and the submit button is hidden
		// again.
		account = openMyAccount(home);
		assertEquals("yaw.asante@example.com", rows(account).get("Email"));
		assertEquals(View.GONE, account.findViewById(R.id.btnSubmit).getVisibility());
	}

	@Test
	public void changingTheLoginPasswordTakesEffectAtTheNextLogin() {
		ButtonPayActivity home = logIn();
		changePassword(home, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
		assertEquals(text(R.string.lbl_password_changed_successfully), latestToast());

		// A fresh launch on the already activated device: the old password brings the
		// invalid-login NotificationDialog, and the new one reaches home.
		Login login = launch();
		submitPassword(login, PASSWORD);
		waitFor(() -> latestDialog() instanceof NotificationDialog && latestDialog().isShowing());
		assertEquals(text(R.string.msg_invalid_login1), ((TextView) latestDialog().findViewById(R.id.txtMessage)).getText().toString());
		latestDialog().dismiss();
		submitPassword(login, NEW_PASSWORD);
		next(login, ButtonPayActivity.class);
	}

	@Test
	public void aNewTransactionPinIsTheOneTheNextSaleTakes() {
		ButtonPayActivity home = logIn();
		openMyAccount(home).onBackPressed();
		changePin(home, PIN, "5678", "5678");
		assertEquals(text(R.string.lbl_trasaction_pin_changed_successfully), latestToast());

		TopupDialogActivity topup = openTopup(home, "ST Mobile Data");
		View form = topup.getWindow().getDecorView();
		ViewGroup refNo = (ViewGroup) form.findViewById(R.id.ll_RefNo);
		((EditText) refNo.getChildAt(refNo.getChildCount() - 1)).setText("0244123456");
		type(form, R.id.etAmount, "5");
		type(form, R.id.etSecurePin, PIN);
		click(form, R.id.btn_ok);
		// The old PIN is refused and the form stays open; the new PIN then finishes it with result
		// code 11.
		assertEquals(text(R.string.msg_enter_valid_pin), latestToast());
		assertFalse(topup.isFinishing());
		type(form, R.id.etSecurePin, "5678");
		click(form, R.id.btn_ok);
		assertTrue(topup.isFinishing());
		assertEquals(11, shadowOf(topup).getResultCode());
	}

	@Test
	public void updateProductsBringsANewProductIntoItsTab() throws Exception {
		ButtonPayActivity home = logIn();
		// The product is absent before the refresh, so its later presence can only come from the
		// refresh.
		assertFalse(names(topupList(home)).contains("ST Mobile Bundles"));
		// Adds one more Topup product, in service 12, to the backend; the Update Products row then
		// refreshes the lists, and the tab is read again.
		backend.addProduct("Topup", new JSONObject("{\"SystemServiceID\": \"12\", \"SystemServiceName\": \"Data\","
				+ " \"ProductID\": \"104\", \"ProductCode\": \"DAT104\", \"ProductName\": \"ST Mobile Bundles\","
				+ " \"ProductDescription\": \"Data bundles\", \"ProductType\": \"0\", \"BatchID\": \"32\","
				+ " \"MinimumValue\": 500, \"MaximumValue\": 10000, \"ImageURL\": \"\", \"SurchargeType\": \"1\","
				+ " \"SurchargeValue\": 0, \"FieldInfo\": \"\", \"NotificationInfo\": \"\", \"AllowMinorCurrency\": \"true\"}"));
		settingsRow(home, R.string.lbl_update_products);
		waitFor(() -> "Product Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(names(topupList(home)).contains("ST Mobile Bundles"));
	}

	@Test
	public void updateAppDownloadsTheNewVersionForTheInstaller() throws Exception {
		ButtonPayActivity home = logIn();
		File apk = deviceFor(APP_SIGNER);
		settingsRow(home, R.string.lbl_update_app);
		// The wait ends only when the latest dialog has an install button, which is the dialog
		// shown after the download.
		waitFor(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.btn_install) != null);
		ZipFile file = new ZipFile(apk);
		// The saved file is a zip whose release.json carries version 1.1.
		assertTrue(new String(file.getInputStream(file.getEntry("release.json")).readAllBytes()).contains("\"Version\":\"1.1\""));
		file.close();
		click(latestDialog().getWindow().getDecorView(), R.id.btn_install);
		// Install opens the saved file with ACTION_VIEW and the package-archive MIME type.
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void updateAppChecksTheSignerAndTheVersion() {
		ButtonPayActivity home = logIn();
		// A different update signer ends in the general error toast, with no file left at the
		// update path.
		File apk = deviceFor("3082019ea0030201");
		settingsRow(home, R.string.lbl_update_app);
		waitForToast(R.string.msg_error_message_general);
		assertFalse(apk.exists());

		Context app = RuntimeEnvironment.getApplication();
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// With the installed version equal to 1.1, the version the update carries in the previous
		// test, the app reports it is up to date; with a newer 1.2 it reports no new update.
		installed.versionName = "1.1";
		installed.versionCode = 2;
		settingsRow(home, R.string.lbl_update_app);
		waitForToast(R.string.msg_mdm_app_uptodate);
		installed.versionName = "1.2";
		installed.versionCode = 3;
		settingsRow(home, R.string.lbl_update_app);
		waitForToast(R.string.msg_mdm_no_new_update_avl);
	}

	@Test
	public void passwordAndPinChangesKeepTheirRules() {
		ButtonPayActivity home = logIn();
		settingsRow(home, R.string.lbl_change_login_password);
		View dialog = latestDialog().getWindow().getDecorView();
		click(dialog, R.id.btn_ok);
		// An empty current password is flagged on the field itself; a wrong one gives a toast and
		// keeps the new-password section hidden.
		assertEquals(text(R.string.lbl_enter_current_password), error(dialog, R.id.etCurrentPwd));
		type(dialog, R.id.etCurrentPwd, "wrong1234");
		click(dialog, R.id.btn_ok);
		assertEquals(text(R.string.lbl_enter_current_password), latestToast());
		assertEquals(View.GONE, dialog.findViewById(R.id.layout_newPwd).getVisibility());
		type(dialog, R.id.etCurrentPwd, PASSWORD);
		click(dialog, R.id.btn_ok);
		// Each refused password gets its own field error: too short, no digit, and no letter.
		String[] refused = { "abc1", "abcdefgh", "12345678" };
		int[] why = { R.string.msg_plz_enter_min_n_cahracter, R.string.msg_plz_enter_numeric_password,
				R.string.msg_plz_enter_1alphabetic_password };
		for (int i = 0; i < refused.length; i++) {
			type(dialog, R.id.etNewPwd, refused[i]);
			click(dialog, R.id.btn_ok);
			assertEquals(text(why[i]), error(dialog, R.id.etNewPwd));
		}
		type(dialog, R.id.etNewPwd, PASSWORD);
		click(dialog, R.id.btn_ok);
		// Using the current password as the new one counts as already used.
		assertEquals(text(R.string.msg_new_enter_password_used), latestToast());
		type(dialog, R.id.etNewPwd, "newpass01");
		type(dialog, R.id.etConfirmPwd, "newpass02");
		click(dialog, R.id.btn_ok);
		assertEquals(text(R.string.msg_password_not_match), latestToast());
		// a padded password is kept as typed without the padding, the way Login reads it
		type(dialog, R.id.etNewPwd, " newpass01 ");
		type(dialog, R.id.etConfirmPwd, " newpass01 ");
		click(dialog, R.id.btn_ok);
		assertEquals(text(R.string.lbl_password_changed_successfully), latestToast());
		DataHelper dh = new DataHelper(home);
		assertEquals("newpass01", dh.getUserInfo().getLoginPin());
		dh.close();

		// the last four are refused: after four changes the first password is free again
		changePassword(home, "newpass01", "newpass02", "newpass02");
		changePassword(home, "newpass02", "newpass03", "newpass03");
		// The history now holds PASSWORD and newpass01 to 03, so PASSWORD is refused and the
		// current password stays newpass03.
		changePassword(home, "newpass03", PASSWORD, PASSWORD);
		assertEquals(text(R.string.msg_new_enter_password_used), latestToast());
		changePassword(home, "newpass03", "newpass04", "newpass04");
		// After newpass04 the history is newpass01 to 04, so newpass01 is refused while PASSWORD,
		// now fifth back, is accepted.
		changePassword(home, "newpass04", "newpass01", "newpass01");
		assertEquals(text(R.string.msg_new_enter_password_used), latestToast());
		changePassword(home, "newpass04", PASSWORD, PASSWORD);
		assertEquals(text(R.string.lbl_password_changed_successfully), latestToast());

		View pin = changePin(home, "9999", "", "");
		// A wrong current PIN gives a toast and keeps the new-PIN section hidden.
		assertEquals(text(R.string.msg_invalid_pin), latestToast());
		assertEquals(View.GONE, pin.findViewById(R.id.layout_newPin).getVisibility());
		pin = changePin(home, PIN, "12", "");
		// A two-digit PIN gets the four-digit error, a valid new PIN without confirmation flags
		// the confirm field, and a different confirmation gives a toast.
		assertEquals(text(R.string.msg_plz_enter_transaction_pin_max4), error(pin, R.id.etNewPin));
		type(pin, R.id.etNewPin, "5678");
		click(pin, R.id.btn_ok);
		assertEquals(text(R.string.lbl_confirm_new_pin), error(pin, R.id.etConfirmPin));
		type(pin, R.id.etConfirmPin, "5679");
		click(pin, R.id.btn_ok);
		assertEquals(text(R.string.msg_pin_not_match), latestToast());
	}
}
