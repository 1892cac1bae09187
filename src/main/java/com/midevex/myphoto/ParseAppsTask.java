/*
 * Downloads the feed named by the apps_url string off the main thread and builds an AppInfo for
 * each app element, with its name, url and decoded image. onPostExecute then replaces
 * MainActivity.apps on the main thread. Any exception, even from one failed image, yields null,
 * and null leaves the previous list in place, so a partly read feed is never shown.
 */
package com.midevex.myphoto;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

// Reads the apps feed: <app name="…" url="…" image="…"/> elements under an <apps> root.
public class ParseAppsTask extends AsyncTask<String, Void, List> {
	private MainActivity activity;

	public ParseAppsTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(String... params) {
		try
		{
			List apps = new ArrayList<AppInfo>();
			InputStream in = new URL(activity.getString(R.string.apps_url)).openStream();
			try
			{
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, null);
				// Elements other than app, the root included, pass through without effect.
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && parser.getName().equals("app")) {
						AppInfo app = new AppInfo();
						app.setAppName(parser.getAttributeValue(null, "name"));
						app.setAppUrl(parser.getAttributeValue(null, "url"));
						// Each image is fetched inline, so a failure here aborts the whole feed.
						InputStream image = new URL(parser.getAttributeValue(null, "image")).openStream();
						try
						{
							app.setImage(BitmapFactory.decodeStream(image));
						}
						finally
						{
							image.close();
						}
						apps.add(app);
					}
				}
			}
			finally
			{
				in.close();
			}
			return apps;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	@Override
	protected void onPostExecute(List apps) {
		if (apps != null)
			MainActivity.apps = apps;
	}
}
