/*
 * Lists country names from a string array. A tap returns that country and the entry at the same
 * index in a parallel continents array, then closes.
 */
package com.mobile.mainframe.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mobile.EasyLiveInDZ.R;

/**
 * Area picker opened by MfrmAreaSelectController for a result: a tap on a country returns result 0
 * with "country" and its "continents"; Back returns result 1.
 */
public class DlgAreaSelectInfo extends Activity {

	private String[] countries;
	private String[] continents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_area_select_info);
		// Both arrays must be in the same order, and continents must be at least as long as
		// countries, or a tap can go out of bounds.
		countries = getResources().getStringArray(R.array.area_select_countries);
		continents = getResources().getStringArray(R.array.area_select_continents);
		ListView listView = (ListView) findViewById(R.id.list_area_select_info);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.main_list_item, countries));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("country", countries[position]);
				intent.putExtra("continents", continents[position]);
				// 0 is numerically RESULT_CANCELED, so the caller has to treat 0 as a choice made,
				// not check for RESULT_OK.
				setResult(0, intent);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back returns 1 with no extras, so the caller can tell it apart from a choice.
		setResult(1, new Intent());
		finish();
	}
}
