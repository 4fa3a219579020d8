// Stand-in for the B4A StringUtils library (CSV files, text measuring), written from this app's callers; runs on java.io and android.text.StaticLayout.
package anywheresoftware.b4a.objects;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import android.text.StaticLayout;
import android.view.ViewGroup;
import android.widget.TextView;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class StringUtils {

	/** Reads a CSV file into a List of String[] rows. Quoted fields may hold the separator, quotes ("") and line breaks. Empty lines are skipped. */
	public List LoadCSV(String dir, String fileName, char separator) throws IOException {
		String s = File.ReadString(dir, fileName);
		List rows = new List();
		rows.Initialize();
		ArrayList<String> row = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false, lineHasData = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (quoted) {
				if (c != '"')
					field.append(c);
				else if (i + 1 < s.length() && s.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else
					quoted = false;
			} else if (c == '"') {
				quoted = true;
				lineHasData = true;
			} else if (c == separator) {
				row.add(field.toString());
				field.setLength(0);
				lineHasData = true;
			} else if (c == '\r' || c == '\n') {
				if (c == '\r' && i + 1 < s.length() && s.charAt(i + 1) == '\n')
					i++;
				if (lineHasData)
					endRow(rows, row, field);
				lineHasData = false;
			} else {
				field.append(c);
				lineHasData = true;
			}
		}
		if (lineHasData)
			endRow(rows, row, field);
		return rows;
	}

	private static void endRow(List rows, ArrayList<String> row, StringBuilder field) {
		row.add(field.toString());
		field.setLength(0);
		rows.Add(row.toArray(new String[0]));
		row.clear();
	}

	/** Writes a List of String[] rows as CSV, quoting the fields that hold the separator, quotes or line breaks. */
	public void SaveCSV(String dir, String fileName, char separator, List table) throws IOException {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(File.Combine(dir, fileName)), StandardCharsets.UTF_8)) {
			for (int r = 0; r < table.getSize(); r++) {
				String[] row = (String[]) table.Get(r);
				for (int i = 0; i < row.length; i++) {
					if (i > 0)
						w.write(separator);
					String f = row[i] == null ? "" : row[i];
					if (f.indexOf(separator) >= 0 || f.indexOf('"') >= 0 || f.indexOf('\n') >= 0 || f.indexOf('\r') >= 0)
						f = "\"" + f.replace("\"", "\"\"") + "\"";
					w.write(f);
				}
				w.write('\n');
			}
		}
	}

	/** The height in pixels of text laid out with the view's paint at the view's width. */
	public int MeasureMultilineTextHeight(TextView view, String text) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int width = lp != null && lp.width > 0 ? lp.width : view.getWidth();
		return StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), Math.max(width, 0)).build().getHeight();
	}
}
