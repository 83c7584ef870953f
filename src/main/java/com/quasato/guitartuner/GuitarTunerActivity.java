/*
 * Builds the tuner screen. onCreate inflates the main layout, then initViews fills the spinner
 * from the frequencies string array and gives the start, exit, zoom and spinner controls listener
 * objects that each receive this activity. It also initialises the SpectrumAnalyzer with the
 * surface height and the static sample rate. Destroying the activity ends the whole process.
 */
package com.quasato.guitartuner;

import android.app.Activity;
import android.content.Context;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Process;
import android.view.SurfaceView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.quasato.jt.util.SpectrumAnalyzer;
import com.quasato.jt.util.Logger;

import java.util.ArrayList;

public class GuitarTunerActivity extends Activity
{
	/**
	 * Static, so every instance shares it; it is only passed to tunerEngine.init.
	 */
	static int sampleRate = 8000;

	Button startButton;
	SpectrumAnalyzer tunerEngine = new SpectrumAnalyzer();

	/**
	 * Backs the spinner adapter; initViews appends the array entries in their resource order.
	 */
	ArrayList frequencies = new ArrayList();
	Spinner frequencySpinner;
	AudioRecord recorder; 
	int bufferSize;
	ArrayAdapter adapter;
	int selectedIndex;	
	SurfaceView surfaceView; 
	TextView spinnerLabel;
	ZoomControls zoomControls;

	Button exitButton;
	private String logTag = "GuitarTunerActivity";

	private void initViews() {
		int[] i_ary = new int[2];
		Logger.debug(logTag, i_ary.toString());
		Logger.debug(logTag, "" + i_ary[1]);
		spinnerLabel = (TextView) findViewById(R.id.tvSpinner);
		frequencySpinner = (Spinner) findViewById(R.id.spinnerFre);
		String[] freStr = getResources().getStringArray(R.array.frequencies);
		for (int i = 0; i < freStr.length; i++)
			frequencies.add(freStr[i]);

		adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, frequencies);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		frequencySpinner.setAdapter(adapter);
		frequencySpinner.setPrompt("请选择采样率");

		// The listener gets this activity rather than the adapter or list.
		frequencySpinner.setOnItemSelectedListener(new FrequencySpinnerListener(this));

		final Context appCtx = getApplicationContext();

		startButton = (Button) findViewById(R.id.btnStart);

		exitButton = (Button) findViewById(R.id.btnExit);
		startButton.setOnClickListener(new TunerClickListener(this));
		// Each button gets its own instance of the same listener class.
		exitButton.setOnClickListener(new TunerClickListener(this));

		surfaceView = (SurfaceView) findViewById(R.id.SurfaceView01);
		// getHeight is read during onCreate, before the first layout pass, when Android views
		// normally still report 0.
		tunerEngine.init(25, surfaceView.getHeight(), appCtx, sampleRate);

		zoomControls = (ZoomControls) findViewById(R.id.zctlY);
		// The zoom-in button gets a ZoomOutListener and the zoom-out button gets a ZoomInListener,
		// so the class names are the reverse of the buttons they serve.
		zoomControls.setOnZoomInClickListener(new ZoomOutListener(this));
		zoomControls.setOnZoomOutClickListener(new ZoomInListener(this));
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initViews();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Ending the process here stops the app whenever this activity is destroyed, including on
		// configuration changes such as rotation.
		Process.killProcess(Process.myPid());
	}
}
