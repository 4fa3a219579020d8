// Stand-in for the B4A runtime's SpinnerWrapper (a drop-down list), written from this app's callers; runs on android.widget.Spinner with an ArrayAdapter.
package anywheresoftware.b4a.objects;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	private ArrayAdapter<String> adapter;
	private float textSize = 16;
	private int textColor = Color.BLACK, dropdownColor = Color.BLACK;
	private int selected;

	public void Initialize(BA ba, String eventName) {
		init(ba, eventName, new Spinner(ba.activity, Spinner.MODE_DROPDOWN));
		adapter = new ArrayAdapter<String>(ba.activity, android.R.layout.simple_spinner_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return style((TextView) super.getView(position, convertView, parent), textColor);
			}

			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				return style((TextView) super.getDropDownView(position, convertView, parent), dropdownColor);
			}
		};
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		view.setAdapter(adapter);
		// Only a selection that differs from the last known one (a user's pick) raises ItemClick.
		view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				if (position == selected)
					return;
				selected = position;
				ba.raiseEvent(view, SpinnerWrapper.this.eventName + "_itemclick", position, adapter.getItem(position));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private TextView style(TextView t, int color) {
		t.setTextSize(textSize);
		t.setTextColor(color);
		return t;
	}

	public void Add(String item) {
		adapter.add(item);
	}

	public void setSelectedIndex(int index) {
		selected = index;
		view.setSelection(index, false);
	}

	public void setTextColor(int color) {
		textColor = color;
		adapter.notifyDataSetChanged();
	}

	public void setDropdownTextColor(int color) {
		dropdownColor = color;
		adapter.notifyDataSetChanged();
	}

	public void setTextSize(float size) {
		textSize = size;
		adapter.notifyDataSetChanged();
	}
}
