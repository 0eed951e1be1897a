package com.solnomex.finger.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user pick the picture that the lock screen shows on access granted. The picture is
 * copied to the cache file "pic" and "pick" is set in the "LauncherList" preferences.
 */
public class GalleryPuzzle extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation opens the picker. After recreation the pending result is still
		// delivered.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// Every pick overwrites the same cache file.
				FileOutputStream out = new FileOutputStream(new File(getCacheDir(), "pic"));
				byte[] buffer = new byte[8192];
				int n;
				// The file is copied in 8 KB chunks until read reports the end of the stream.
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
				in.close();
				out.close();
				// The flag is set only after the whole copy finished without an IOException.
				SharedPreferences.Editor spEditor = getSharedPreferences("LauncherList", Context.MODE_PRIVATE).edit();
				spEditor.putBoolean("pick", true);
				spEditor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Finishes on every result, including a cancel or a failed copy.
		finish();
	}
}
