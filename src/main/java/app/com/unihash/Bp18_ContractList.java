/*
 * Activity that builds its screen through Bee_ContractList and, each time it resumes, copies the
 * current logcat buffer into the private file devuser.txt. getLog runs logcat -d, which dumps the
 * buffer and exits, and joins its lines; writeToFile then stores the result. A failure while
 * building the screen or resuming shows a toast with the top stack frame's line number.
 */
package app.com.unihash;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.com.unihash.beeInterface.Bee_ContractList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Bp18_ContractList extends Activity {

	/**
	 * Returns every line followed by a newline, or null when reading the process output throws
	 * IOException.
	 */
	public static String getLog(Context context){
		try{
			Process process = Runtime.getRuntime().exec("logcat -d");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			StringBuilder log=new StringBuilder();
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				log.append(line);
				log.append("\n");
			}
			return log.toString();
		}catch(IOException e){}
		return null;
	}
	private void writeToFile(String data,Context context) {
		try {
			// MODE_PRIVATE replaces any existing file, so only the latest dump is kept.
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("devuser.txt", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bee_ContractList.selection_interface(this);

		} catch(Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, "Err_5 ("+ex.getStackTrace()[0].getLineNumber()+") " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onResume() {
		try {
			super.onResume();
			// If getLog returned null, the write throws, and the catch below turns that into a
			// toast.
			writeToFile(getLog(getApplicationContext()),getApplicationContext());
		} catch(Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, "Resume ("+ex.getStackTrace()[0].getLineNumber()+") " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
