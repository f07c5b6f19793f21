/*
 * Checks the InicioMenu launcher list under Robolectric by faking what it reads. Packages are
 * installed through the shadow package manager, a local list server is started once for the class,
 * and the telephony country codes and default time zone are set per test. The tests read the
 * activity's static lists misAppsPackage, misAppsInstalada and mThumbDraw directly, so settle
 * polls them with real sleeps between looper idles. Each test starts from a device that looks
 * outside the EU and changes one signal where it needs the consent dialog.
 */
package com.zalsatro.photoframegram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.TimeZone;

import appserver.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class InicioMenuTest {

	static final String SIBLING = "com.zalsatro.photoframelove";

	@BeforeClass
	public static void server() throws Exception {
		// Serves the list files from stubs/appserver for every test in the class; the row counts
		// below depend on what that directory holds.
		AppListServer.start(new File("stubs/appserver"));
	}

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The default time zone is process-wide, so each test sets it again. Together with the US
		// codes below, it keeps the consent dialog away unless a test moves one of them into the
		// EU.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimCountryIso("us");
		shadowOf(tm).setNetworkCountryIso("us");
	}

	void install(String pkg, String label, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.targetSdkVersion = 23;
		// Giving each fake package a data folder under the cache lets createPackageContext return
		// a context whose preferences can be written, as the consent test does.
		info.applicationInfo.dataDir = new File(app.getCacheDir(), pkg).getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		// Without a MAIN/LAUNCHER resolve entry the package is installed but has no launch
		// activity, the case the tap test expects to send to the store.
		if (launchable) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
			ResolveInfo ri = new ResolveInfo();
			ri.activityInfo = new ActivityInfo();
			ri.activityInfo.packageName = pkg;
			ri.activityInfo.name = pkg + ".Start";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, ri);
		}
	}

	static void settle(int rows) throws InterruptedException {
		// Waits at most 200 rounds of 20 ms, about four seconds, for at least rows entries, idling
		// the main looper each round so posted updates are applied. A timeout is not reported
		// here; it shows up later as a failed count. The last idle applies anything posted after
		// the count was reached.
		for (int i = 0; i < 200 && InicioMenu.misAppsPackage.size() < rows; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
	}

	ActivityController<InicioMenu> menu() throws InterruptedException {
		ActivityController<InicioMenu> c = Robolectric.buildActivity(InicioMenu.class).setup();
		// Four rows is the list with no sibling installed, as the recreation test asserts.
		settle(4);
		return c;
	}

	String rowText(InicioMenu a, int row) {
		ListView list = a.findViewById(android.R.id.list);
		// Builds a fresh row from the adapter instead of reading a laid-out child, so the text is
		// available without the list having been measured.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.name)).getText().toString();
	}

	@Test
	public void listsInstalledSiblingsThenTheOnlineOnes() throws Exception {
		install(SIBLING, "Love frames", true);
		install("com.other.app", "Other", true);
		InicioMenu a = menu().get();
		// Five rows: the two installed family apps first, in either order (hence the subList
		// checks), then three more. The unrelated com.other.app gets no row, and without the
		// sibling the same list has four.
		assertEquals(5, ((ListView) a.findViewById(android.R.id.list)).getAdapter().getCount());
		assertTrue(InicioMenu.misAppsPackage.subList(0, 2).contains(SIBLING));
		assertTrue(InicioMenu.misAppsPackage.subList(0, 2).contains("com.zalsatro.photoframegram"));
		// this app's own line is skipped, the line without a comma too
		assertEquals("com.zalsatro.photoframeheart", InicioMenu.misAppsPackage.get(2));
		assertEquals("Join Gram", rowText(a, 3));
		ListView list = a.findViewById(android.R.id.list);
		TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.name);
		assertTrue(row.getTypeface() != null && row.getTypeface() != Typeface.DEFAULT);
		assertEquals("com.zalsatro.photoframesea", InicioMenu.misAppsPackage.get(4));
		assertFalse(InicioMenu.misAppsInstalada.get(4));
		// launcher4.png is missing: the entry still gets the empty icon
		assertNotNull(InicioMenu.mThumbDraw.get(4));
		// A second load must not append duplicates: the count stays at five.
		InicioMenu.listaAppsInternet();
		assertEquals(5, InicioMenu.misAppsPackage.size());
	}

	@Test
	public void tapsOpenInicioASiblingOrTheStore() throws Exception {
		install(SIBLING, "Love frames", true);
		install("com.zalsatro.photoframenolaunch", "No launch", false);
		ActivityController<InicioMenu> c = menu();
		InicioMenu a = c.get();
		ListView list = a.findViewById(android.R.id.list);
		// Each row is clicked through its package's index, so the checks do not depend on row
		// order.
		list.performItemClick(null, InicioMenu.misAppsPackage.indexOf("com.zalsatro.photoframegram"), 0);
		assertEquals(Inicio.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, InicioMenu.misAppsPackage.indexOf(SIBLING), 0);
		Intent sibling = shadowOf(a).getNextStartedActivity();
		assertEquals(SIBLING, sibling.getComponent().getPackageName());
		assertTrue(sibling.getBooleanExtra("iniciomenu", false));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, sibling.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		list.performItemClick(null, InicioMenu.misAppsPackage.indexOf("com.zalsatro.photoframenolaunch"), 0);
		assertEquals("market://details?id=com.zalsatro.photoframenolaunch", shadowOf(a).getNextStartedActivity().getDataString());
		list.performItemClick(null, InicioMenu.misAppsPackage.indexOf("com.zalsatro.photoframesea"), 0);
		assertEquals("market://details?id=com.zalsatro.photoframesea", shadowOf(a).getNextStartedActivity().getDataString());
		// coming back after the sibling was removed: its row now opens the store
		shadowOf(app.getPackageManager()).removePackage(SIBLING);
		// The installed flag is expected to be refreshed by the resume alone; no new list load is
		// awaited here.
		c.pause().resume();
		assertFalse(InicioMenu.misAppsInstalada.get(InicioMenu.misAppsPackage.indexOf(SIBLING)));
		list.performItemClick(null, InicioMenu.misAppsPackage.indexOf(SIBLING), 0);
		assertEquals("market://details?id=" + SIBLING, shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void cookieDialogAcceptIsRememberedRefuseCloses() throws Exception {
		// A European zone is enough to bring up the dialog while both telephony codes stay US.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
		InicioMenu a = menu().get();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.getSharedPreferences("InicioMenu", 1).getBoolean("termsAccepted", false));
		// Resetting the shadow makes getLatestAlertDialog report only what the next launch shows;
		// after accepting, that is nothing.
		ShadowAlertDialog.reset();
		menu();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Clearing the preferences forgets the answer, so the next launches ask again. The neutral
		// button opens the partners privacy page and the negative one finishes the activity.
		a.getSharedPreferences("InicioMenu", 1).edit().clear().commit();
		a = menu().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("http://www.google.com/intl/es/policies/privacy/partners/", shadowOf(a).getNextStartedActivity().getDataString());
		a = menu().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void euCheckBranches() throws Exception {
		// Moves one signal at a time away from the US baseline and resets the dialog shadow
		// between launches, so each assertion sees only its own launch. A dialog is expected both
		// for an EU answer and when the checks cannot decide.
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		menu();
		assertNull("outside the EU by every check", ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(tm).setSimCountryIso("fr");
		menu();
		assertNotNull("EU SIM", ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.reset();
		shadowOf(tm).setSimCountryIso("us");
		shadowOf(tm).setNetworkCountryIso("de");
		menu();
		assertNotNull("EU network", ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.reset();
		shadowOf(tm).setNetworkCountryIso("us");
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		menu();
		assertNotNull("CDMA leaves it undetermined", ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.reset();
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		menu();
		assertNotNull("a short zone id is undetermined", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void consentIsCopiedFromAnInstalledSibling() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
		install(SIBLING, "Love frames", true);
		// The sibling's own preferences, reached through its package context, hold the accepted
		// flag. The menu is expected to skip the dialog and copy the flag into its own preferences
		// file.
		app.createPackageContext(SIBLING, 0).getSharedPreferences("InicioMenu", 1).edit().putBoolean("termsAccepted", true).commit();
		InicioMenu a = menu().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(a.getSharedPreferences("InicioMenu", 1).getBoolean("termsAccepted", false));
	}

	@Test
	public void firstLaunchAsksForTheShortcutOnce() throws Exception {
		menu();
		// The pauses give work started by each launch time to send its broadcast before anything
		// is counted. Two launches must still yield exactly one shortcut request pointing at
		// InicioMenu.
		Thread.sleep(300);
		menu();
		Thread.sleep(300);
		int shortcuts = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (i.getAction().equals("com.android.launcher.action.INSTALL_SHORTCUT")) {
				shortcuts++;
				Intent start = i.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				assertEquals(InicioMenu.class.getName(), start.getComponent().getClassName());
			}
		}
		assertEquals(1, shortcuts);
	}

	@Test
	public void recreationKeepsTheList() throws Exception {
		ActivityController<InicioMenu> c = menu();
		// After recreation the list is awaited again. Row 2 holds Join Gram here because no
		// sibling is installed, one row earlier than in the first test.
		c.recreate();
		settle(4);
		ListView list = c.get().findViewById(android.R.id.list);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Join Gram", rowText(c.get(), 2));
	}
}
