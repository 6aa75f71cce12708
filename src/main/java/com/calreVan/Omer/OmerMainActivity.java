/*
 * Runs the app's main screen, which shows today's Omer count, the Hebrew date, any holiday, and
 * prayer texts styled from saved preferences. onCreate saves the installed version code in shared
 * preferences and opens the preferences screen on a first run or an upgrade. It also asks the
 * alarm service to refresh its alarm. onResume rebuilds the whole layout each time:
 * setBackgroundAndApparence applies the background and zoom, then the texts are filled in
 * according to the stored nusach. Menu and dialog handlers save a preference and then call
 * onResume directly to redraw, while onPause and onRestart broadcast a widget update.
 */
package com.calreVan.Omer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calreVan.Omer.Zmanim.HebrewCalendar;
import com.calreVan.myviews.MyTextView;
import com.utils.HebrewTools.HebrewTextHelper;
import com.utils.HebrewTools.Nusah;

public class OmerMainActivity extends Activity {
	/**
	 * Stored in preferences by constant name and read back with valueOf, so renaming a constant
	 * makes a saved value throw.
	 */
	public enum BackgoundList{
		DEFAULT,
		BLACK,
		WHITE
	}
	static final String BACKGROUD_PREF = "BACKGROUD_PREF";
	static final String FONT_SIZE_PREF = "FONT_SIZE_PREF";
	private SharedPreferences myPreference;
	/**
	 * Indexed by the value stored under FONT_SIZE_PREF, so its order and length must match the
	 * labels in showFontSizeDialog; index 1 is the 1.0 default.
	 */
	final float zoomSizevalues[] = {0.9f,1.0f,1.1f,1.25f,1.5f,1.75f,2.0f};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setTitle(R.string.MainTitle);
		setContentView(R.layout.main_activity_layout);
		myPreference =  PreferenceManager.getDefaultSharedPreferences(this);

		// check if version change
		int prefVesrionCode = myPreference.getInt("pref_version_code", 0);
		// Fallback used only when the package lookup below fails.
		int vesrionCode = 100;

		try
		{
			vesrionCode = getPackageManager().getPackageInfo(this.getPackageName(),0).versionCode;	
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// The stored default is 0, so a fresh install always takes this branch. For example,
		// stored 0 and installed 12 saves 12 and opens preferences once; on later starts 12 < 12
		// is false, so nothing happens.
		if (prefVesrionCode < vesrionCode) {

			Editor edit = myPreference.edit();
			edit.putInt("pref_version_code", vesrionCode);
			// commit writes synchronously, so the new version code is saved before the preferences
			// screen starts.
			edit.commit();

			// When pref_is_first_time_ver4 is false, the extra carries VERSION_4_0 instead of the
			// installed version code. The stored pref_version_code still holds the real one.
			boolean isFirstV4 = myPreference.getBoolean("pref_is_first_time_ver4", true);
			if(!isFirstV4) 
				vesrionCode = OmerPreferences.VERSION_4_0;

			Intent startActivityIntent = new Intent(this, OmerPreferences.class);
			startActivityIntent.setAction("com.calreVan.Omer.prefrences.ACTION_FISRST_LOADING");
			startActivityIntent.putExtra("com.calreVan.Omer.prefrences.EXTRA_FIRST_UPDATE_VERSION", vesrionCode);

			startActivity(startActivityIntent);
		}

		// update the alarm state 
		// start alarm in background mode 
		Intent startServiceIntent = new Intent(this, OmerAlarmService.class);
		// Sent on every creation, so the alarm is rescheduled whenever the activity is rebuilt.
		startServiceIntent.setAction("com.calreVan.Omer.OmerAlarmService.ACTION_REFRESH_ALARM");
		startService(startServiceIntent);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Inflating the layout again gives fresh views at their layout sizes and visibility, which
		// matters because SetTextViewApparence multiplies the current text size and the TEIMANI
		// case hides views.
		setContentView(R.layout.main_activity_layout);
		setBackgroundAndApparence();

		// The default is SFARADI; Nusah.valueOf throws if the stored string is not a constant
		// name.
		String pNusachPreference = myPreference.getString("nusachPref",Nusah.SFARADI.toString());
		boolean nikkud = myPreference.getBoolean("NikkudPref", true);
		boolean alarmState = myPreference.getBoolean("alarmStatePref",false);

		// update all parameters
		HebrewCalendar hebCalendar = new HebrewCalendar(this); 

		String OmerString = hebCalendar.GetOmerString(Nusah.valueOf(pNusachPreference));

		// An empty result means today is outside the Omer period.
		if (OmerString.equals("")){
			OmerString = getString(R.string.not_in_omer_period);
		}
		// Nikkud is stripped after the fallback text is chosen, so it also applies to the
		// not-in-Omer message.
		if (!nikkud) 
			OmerString = HebrewTextHelper.RemoveNikud(OmerString);

		Button btn =(Button) findViewById(R.id.todayButton);
		btn.setText(OmerString);
		btn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_sans_ver1.ttf")); 

		TextView main_title = (TextView) findViewById(R.id.main_header_title);
		main_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_sans_ver1.ttf"));
		main_title.setText(hebCalendar.GetHebrewFormat());

		// update holiday title		 
		String holidayStr = hebCalendar.getHoliday();
		// A null holiday leaves that header view showing its layout text.
		if (holidayStr != null) {
			TextView main_holiday = (TextView) findViewById(R.id.main_header_holiday);
			main_holiday.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_sans_ver1.ttf"));
			main_holiday.setText(holidayStr);
		}
			
		// handle alarm state change
		int alarmIconId = (alarmState) ? R.drawable.ic_audio_alarm 
				: R.drawable.ic_audio_alarm_mute; 
		ImageButton alarmIconIB = (ImageButton) findViewById(R.id.main_header_alarm_icon);
		alarmIconIB.setImageResource(alarmIconId);
		
		// update the Kabbala day
		String kabbalahDayStr = "  " + hebCalendar.GetOmerKabbalhString() + "  ";
		MyTextView kabbalahDay = (MyTextView) findViewById(R.id.kabbalahDay);
		kabbalahDay.setText(getString(R.string.kabbalahDay,kabbalahDayStr));

		// reset the footer text
		MyTextView ribono = (MyTextView) findViewById(R.id.ribono);
		MyTextView leshemIhud = (MyTextView) findViewById(R.id.leshemIhud);
		MyTextView arahaman = (MyTextView) findViewById(R.id.arahaman);
		leshemIhud.setText("");
		ribono.setVisibility(View.GONE);
		arahaman.setText(R.string.arahaman);
		
		// update the footer 
		Nusah eNusah = Nusah.valueOf(pNusachPreference);
		// ASHKENAZ shows ribono and leaves leshemIhud empty; SFARD and ARI show both. TEIMANI
		// swaps in its own texts and hides annabekoah_bottom and its layout. Every other value,
		// SFARADI included, uses leshem_sfaradi.
		switch(eNusah) {
		case ASHKENAZ:
			ribono.setVisibility(View.VISIBLE);			
			ribono.setText(getString(R.string.ribono_shel_olam,kabbalahDayStr)); 
			break;
		case SFARD:
		case ARI:
			ribono.setVisibility(View.VISIBLE);			
			ribono.setText(getString(R.string.ribono_shel_olam,kabbalahDayStr)); 
			leshemIhud.setText(R.string.leshem_sfard);
			break;
		case TEIMANI:
			leshemIhud.setText(R.string.leshem_timani);
			arahaman.setText(R.string.arahaman_timani);
			MyTextView annabekoahv = (MyTextView)findViewById(R.id.annabekoah_bottom);
			annabekoahv.setVisibility(View.GONE);
			LinearLayout annabekoahLayout = (LinearLayout)findViewById(R.id.annabekoah_layout);
			annabekoahLayout.setVisibility(View.GONE);
			break;
		default:
			leshemIhud.setText(R.string.leshem_sfaradi);
			break;
		}


		ImageButton zoomButton = (ImageButton)findViewById(R.id.zoombutton);
		// The listener is attached again on each resume because setContentView replaced the
		// button.
		zoomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFontSizeDialog();
			}
		});

		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every unmatched item, including any settings entry, falls through to the default branch
		// and opens OmerPreferences.
		switch (item.getItemId()){
		case R.id.menu_fontsize_item:{
			showFontSizeDialog();
			break;
		}
		case R.id.menu_bg_item:{
			final CharSequence[] bgColors = getResources().getStringArray(R.array.mainActivityBackgoundList);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.menu_Select_Backgroud);
			builder.setNegativeButton(android.R.string.cancel, null);

			builder.setItems(bgColors, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					BackgoundList eBackgoundList;
					// The list position maps to a theme: 1 is black, 2 is white, and anything else
					// is the default. So the string array mainActivityBackgoundList must be in
					// that order.
					switch (item) {
					case 1:
						// set black backgound
						eBackgoundList = BackgoundList.BLACK;
						break;
					case 2:
						// set white backgound
						eBackgoundList = BackgoundList.WHITE;
						break;
					default:
						// set default backgound
						eBackgoundList = BackgoundList.DEFAULT;
						break;
					}

					Editor myEditor = myPreference.edit();
					myEditor.putString(BACKGROUD_PREF, eBackgoundList.toString());
					myEditor.commit();
					// Calling onResume directly redraws the screen with the new background without
					// leaving the activity.
					onResume();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
			break;
		}
		case R.id.menu_share_app:{
			String shareText = getString(R.string.Omer_share_text);
			// The share URL follows the message after a blank line.
			shareText = shareText + "\n\n" + getString(R.string.Omer_share_url);

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Omer_share_title));
			intent.putExtra(Intent.EXTRA_TEXT, shareText);
			startActivity(Intent.createChooser(intent, getString(R.string.Omer_share_action)));
			break;
		}
		case R.id.menu_send_feedback:{
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.Omer_feedback_email)});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Omer_feedback_subject));
			startActivity(Intent.createChooser(emailIntent, getString(R.string.Omer_feedback_action)));
			break;
		}
		case R.id.menu_about:{
			LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			// The about layout is inflated from its own resource and used as the dialog body.
			View layout = inflater.inflate(R.layout.about, (LinearLayout)findViewById(R.id.about_root));
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
			aBuilder.setTitle(R.string.About_title);
			aBuilder.setNegativeButton(getString(R.string.dlg_close), null);
			aBuilder.setView(layout);

			AlertDialog aboutDlg = aBuilder.create();
			aboutDlg.setCanceledOnTouchOutside(true);
			aboutDlg.show();
			break;
		}
		default:
			Intent i = new Intent(this, OmerPreferences.class);
			startActivity(i);

		}
		// true is returned for every item, so the system never handles a menu selection itself.
		return true;
	}

	private void showFontSizeDialog() {
		// These labels must line up one to one with zoomSizevalues.
		final CharSequence[] zoomSize = { "90%", "100%", "110%" , "125%" , "150%" , "175%" , "200%" }; 
		AlertDialog.Builder abuilder = new AlertDialog.Builder(this);
		abuilder.setTitle(R.string.main_menu_fontsize);
		abuilder.setNegativeButton(android.R.string.cancel, null);
		
		// The default index is 1, which preselects 100%.
		final int zoomPrefIdx = myPreference.getInt(OmerMainActivity.FONT_SIZE_PREF, 1);
		
		abuilder.setSingleChoiceItems(zoomSize, zoomPrefIdx, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Editor myEditor = myPreference.edit();
				myEditor.putInt(OmerMainActivity.FONT_SIZE_PREF, which);
				myEditor.commit();
				// Dismissing fires the OnDismissListener below, which redraws. Cancel also
				// dismisses, so the screen is rebuilt either way.
				dialog.dismiss();
			}
		});
		AlertDialog alertZoomDlg = abuilder.create();
		alertZoomDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onResume();
			}
		});
		alertZoomDlg.show();
	}

	public void setBackgroundAndApparence() {

		// get bacgound theme 
		String backgoundListPref = myPreference.getString(OmerMainActivity.BACKGROUD_PREF, BackgoundList.DEFAULT.toString());
		// An unknown stored name makes valueOf throw.
		BackgoundList eBackgoundList = BackgoundList.valueOf(backgoundListPref);
		View mainLayout = findViewById(R.id.mainActivityView);
		View mainScrollView = findViewById(R.id.main_scrollview);
		int textColor;
	
		switch (eBackgoundList)
		{
		case BLACK:
			mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
			mainScrollView.setBackgroundResource(R.color.transparent);
			textColor = Color.WHITE;
			break;
		case WHITE:
			mainLayout.setBackgroundColor(getResources().getColor(R.color.warmwhite));
			mainScrollView.setBackgroundResource(R.color.transparent);
			textColor = Color.BLACK;
			// todayButton is styled below with Color.WHITE, which leaves its color unchanged, so
			// on the white background it is set to black here instead.
			Button ib = (Button) findViewById(R.id.todayButton);
			ib.setTextColor(textColor);
			break;

		case DEFAULT:
		default:
			mainLayout.setBackgroundResource(R.drawable.omer_bg);
			mainScrollView.setBackgroundResource(R.color.tintbg);
			textColor = Color.WHITE;
		}


		// Read font size prefer.
		final int zoomPrefIdx = myPreference.getInt(OmerMainActivity.FONT_SIZE_PREF, 1);

		// The index must be from 0 to 6; any other stored value throws an
		// ArrayIndexOutOfBoundsException.
		float zoomFactor = zoomSizevalues[zoomPrefIdx];
		
		
		SetTextViewApparence(R.id.todayButton, Color.WHITE,zoomFactor);
		SetTextViewApparence(R.id.leshemIhud, textColor,zoomFactor);
		SetTextViewApparence(R.id.braha, textColor,zoomFactor);
		SetTextViewApparence(R.id.arahaman, textColor,zoomFactor);
		SetTextViewApparence(R.id.lamnatsah, textColor,zoomFactor);
		SetTextViewApparence(R.id.ribono, textColor,zoomFactor);
		SetTextViewApparence(R.id.kabbalahDay, textColor,zoomFactor);
		SetTextViewApparence(R.id.annabekoah_right, textColor,zoomFactor);
		SetTextViewApparence(R.id.annabekoah_bottom, textColor,zoomFactor);
		
		// At indices 0 and 1 (90% and 100%) annabekoah_left is styled normally. From 110% upward
		// its text is cleared instead.
		if (zoomPrefIdx < 2) {
			SetTextViewApparence(R.id.annabekoah_left, textColor,zoomFactor);
		}
		else {
			MyTextView mv = (MyTextView) findViewById(R.id.annabekoah_left);
			mv.setText("");
		}
	}

	/**
	 * Scales the view's current pixel size, so calling it twice on the same view compounds. For
	 * example, 20px at 1.5 becomes 30px, then 45px. Returns the view's width, which callers
	 * ignore.
	 */
	private int SetTextViewApparence(int viewId, int textColor, float fontZoomSize ) {

		TextView textView = (TextView) findViewById(viewId);
		textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_sans_ver1.ttf"));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fontZoomSize);
		// white means keep the layout's own text color
		if (textColor != Color.WHITE)
			textView.setTextColor(textColor);
		return textView.getWidth(); 
	}

	private void updateWidget() {
		Intent widgetUpdate = new Intent();
		// Limiting the broadcast to this package means only the app's own receivers get the widget
		// refresh.
		widgetUpdate.setPackage(getPackageName());
		widgetUpdate.setAction("com.calreVan.Omer.UPDATE_WIDGET_PREF");
		sendBroadcast(widgetUpdate);
	}

	@Override
	protected void onRestart() {
		// Refreshes the widget when the activity comes back from being stopped.
		updateWidget();
		super.onRestart();
	}

	@Override
	protected void onPause() {
		// Refreshes the widget whenever the screen is left, so preference changes made here show
		// up there.
		updateWidget();
		super.onPause();
	}

}
