/*
 * Runs the tuner screen. onCreate shows the small ad line, starts config loading, wires the views
 * and sets started. Each later onResume then opens a mono 16-bit microphone recorder at the static
 * sampleRate, hands it with the surface to the AudioProcessor and holds a full wake lock; onPause
 * stops the processor and releases the lock. A popup lists six sample rates through the parallel
 * arrays frequencies, selectedFlags and popupImages, indexed 0 to 5, where flag 0 marks the chosen
 * rate and 1 the rest. Back asks before exiting, and stopTuning stops recording, broadcasts
 * ExitApp and kills the process.
 */
package com.quasato.guitartuner;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.quasato.jt.util.AppUtils;
import com.quasato.jt.util.AudioProcessor;
import com.quasato.jt.util.Logger;
import com.quasato.jt.util.MyAdBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

public class TunerActivity extends BaseActivity {
    /**
     * Log tag, also used as the wake lock tag in onResume.
     */
    String logTag = "TunerActivity";

    /**
     * Configured once in initViews; onResume starts it with the recorder and surface, and onPause
     * and stopTuning stop it.
     */
    AudioProcessor tuner = new AudioProcessor();


    /**
     * Holds the entries of the frequencies string array as strings, appended in initViews.
     */
    ArrayList frequencyList = new ArrayList();

    /**
     * Start while idle, Stop while onResume has recording under way; set back to Start on pause,
     * on stop, or when starting fails.
     */
    String buttonState = "Start";
    /**
     * Flag values for selectedFlags: 0 marks the chosen option and 1 the others. The two must
     * differ for getSelectedFrequency and updateFrequencyIcons to tell them apart.
     */
    public int selectedValue = 0;
    public int unselectedValue = 1;

    /**
     * selectedFlags[i] tells whether frequencies[i] is marked, and popupImages[i] is its icon. All
     * six start unselected.
     */
    public int[] selectedFlags = {unselectedValue, unselectedValue, unselectedValue, unselectedValue, unselectedValue, unselectedValue};
    /**
     * The six popup options in Hz, in row order 0 to 5.
     */
    public int[] frequencies = {8000, 11025, 16000, 22050, 44100, 48000};

    /**
     * Static, so the rate outlives a single instance of this activity within the process. The
     * default of 8000 equals frequencies[0].
     */
    static int sampleRate = 8000;

    /**
     * Becomes 1 at the end of initViews; onResume starts recording only when it is 1.
     */
    public int started = 0;

    /**
     * A new popup is created on each showFrequencyPopup call.
     */
    public PopupWindow frequencyPopup;

    /**
     * Null until showFrequencyPopup runs, so highlightFrequency and updateFrequencyIcons need the
     * popup built first.
     */
    public List popupImages;
    public TextView currentHzText;

    /**
     * Minimum recorder buffer in bytes from the last startRecording.
     */
    int bufferSize;

    // android
    Resources resources;
    Button startButton;
    SurfaceView surfaceView;
    AudioRecord audioRecord;
    SharedPreferences prefs;

    /**
     * Held while recording and null otherwise, so each release pairs with one acquire.
     */
    PowerManager.WakeLock wakeLock;

    int retryDelay = 10;


    /**
     * Static and shared by every instance: startTimer in one instance cancels the timer another
     * instance started.
     */
    private static Timer timer = new Timer();

    public JSONObject jsonConfig;

    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because loadAd and initViews look up views in it.
        setContentView(R.layout.tuner);

        buttonState = "Start";

        // loadAd also caches resources, which showDialog and onKeyDown read later.
        loadAd();

        initViews();
    }

    /**
     * Starts the config task and shows the small ad line. Any exception from creating or starting
     * the task is swallowed, so the screen still comes up.
     */
    private void loadAd(){
        resources = getResources();

        try{
            new ConfigLoadTask(TunerActivity.this).execute();
        }catch (Exception e){
        }

        LinearLayout adLine = (LinearLayout) findViewById(R.id.line_tuner_ad);
        adLine.setVisibility(View.VISIBLE);
    }



    /**
     * Fills frequencyList, wires the start button, sets up the surface, configures the processor,
     * handles the first-run guide image, then marks setup done.
     */
    private void initViews(){

        int[] a = new int[2];
        Logger.debug(logTag, a.toString());

        Logger.debug(logTag, String.valueOf(a[1]));

        String[] frequenciesList = getResources().getStringArray(R.array.frequencies);
        for(int i=0; i< frequenciesList.length; i++){
            frequencyList.add(frequenciesList[i]);
        }

        final Context context = getApplicationContext();
        startButton = (Button) findViewById(R.id.btn_tuner_start);
        startButton.setBackgroundResource(R.drawable.btn_gt_start);
        // Taps toggle recording through RecordToggleListener.
        startButton.setOnClickListener(new RecordToggleListener(this));


        surfaceView = (SurfaceView) findViewById(R.id.sfcv_tuner);
        // Puts the surface above the window and gives it a translucent pixel format, so
        // transparent pixels let what lies beneath show through.
        surfaceView.setZOrderOnTop(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        Drawable drawable = getResources().getDrawable(R.drawable.tuner_bg);
        surfaceView.setBackgroundDrawable(drawable);


        tuner.configure(1, surfaceView.getHeight(), context, sampleRate);

        // Preferences file holding the pre_gt first-run flag.
        prefs = getSharedPreferences("AngelGuitarTuner",Context.MODE_WORLD_READABLE);

        ImageView pre = (ImageView) findViewById(R.id.iv_tuner_pre);
        // pre_gt is 0 on first launch. The guide image is then shown, and 1 is written at once,
        // before any tap, so later launches skip it even if it was never dismissed.
        int pre_gt = prefs.getInt("pre_gt", 0);
        if (pre_gt == 0){
            prefs.edit().putInt("pre_gt", 1).commit();
            final LinearLayout prelayout = (LinearLayout) findViewById(R.id.line_tuner_sfv);
            pre.setVisibility(View.VISIBLE);
            // A tap on the surface area or on the image itself hides the guide, each through its
            // own listener.
            prelayout.setOnClickListener(new HideFirstImageListener(this, pre));
            pre.setOnClickListener(new HideSecondImageListener(this, pre));

        }else{
            pre.setVisibility(View.GONE);
        }

        // onResume follows onCreate, so recording also starts on this first resume.
        started = 1;
    }

    /**
     * Opens url with an ACTION_VIEW intent, trying the stock browser component first. An
     * ActivityNotFoundException from the second start reaches the caller.
     */
    void openBrowser(String url){
        Intent intent= new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Names the stock browser component explicitly. If that component is absent, any browser
        // opens it.
        intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No stock browser on this device: any browser opens it.
            intent.setComponent(null);
            startActivity(intent);
        }
    }


    /**
     * Restarts the one-second tick. The old timer is cancelled, and because a cancelled Timer
     * accepts no new tasks, a fresh one runs TunerCountdownTask at once and then every 1000 ms.
     */
    public void startTimer() {
        if(timer != null){
            stopTimer();
        }
        timer = new Timer();
        timer.schedule(new TunerCountdownTask(this),0,1000);
    }

    /**
     * Cancels the static timer; scheduling again needs startTimer's new Timer.
     */
    public void stopTimer() {
        timer.cancel();
    }

    Handler handler = new TunerCountdownHandler(this);


    /**
     * Opens a mono 16-bit PCM microphone recorder at the current sampleRate, with the smallest
     * buffer the platform reports for that format, then starts the processor on it. Exceptions
     * propagate to the caller, and onResume catches them.
     */
    final void startRecording() {

        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);

        // The baseline sits 100 px above the surface bottom. For example, a 400 px surface gives 300.
        tuner.startIndex = surfaceView.getHeight() - 100;
        // Set before start, so the processor uses the rate the recorder was opened with.
        tuner.sampleRate = sampleRate;
        tuner.start(audioRecord, bufferSize, surfaceView);

    }


    /**
     * Builds a full-screen focusable popup of six rate rows and wires each row to
     * TuningOptionListener with its index. It shows the current sampleRate, marks its icon, then
     * centres the popup over line_tuner_main.
     */
    final void showFrequencyPopup(){

        // A new list on each call, so the icons belong to the popup being built now.
        popupImages = new ArrayList();

        LayoutInflater layoutInflater
                = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_frequency, null);
        frequencyPopup = new PopupWindow(
                popupView, LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, true);

        ImageView close = (ImageView) popupView.findViewById(R.id.iv_popup_close);

        ImageView f1 = (ImageView)popupView.findViewById(R.id.iv_popup_f1);
        ImageView f2 = (ImageView)popupView.findViewById(R.id.iv_popup_f2);
        ImageView f3 = (ImageView)popupView.findViewById(R.id.iv_popup_f3);
        ImageView f4 = (ImageView)popupView.findViewById(R.id.iv_popup_f4);
        ImageView f5 = (ImageView)popupView.findViewById(R.id.iv_popup_f5);
        ImageView f6 = (ImageView)popupView.findViewById(R.id.iv_popup_f6);

        // Position i must match frequencies[i] and selectedFlags[i].
        popupImages.add(0, f1);
        popupImages.add(1, f2);
        popupImages.add(2, f3);
        popupImages.add(3, f4);
        popupImages.add(4, f5);
        popupImages.add(5, f6);

        RelativeLayout rel1 = (RelativeLayout)popupView.findViewById(R.id.rel_popup_f1);
        RelativeLayout rel2 = (RelativeLayout)popupView.findViewById(R.id.rel_popup_f2);
        RelativeLayout rel3 = (RelativeLayout)popupView.findViewById(R.id.rel_popup_f3);
        RelativeLayout rel4 = (RelativeLayout)popupView.findViewById(R.id.rel_popup_f4);
        RelativeLayout rel5 = (RelativeLayout)popupView.findViewById(R.id.rel_popup_f5);
        RelativeLayout rel6 = (RelativeLayout)popupView.findViewById(R.id.rel_popup_f6);

        // Row indices 0 to 5 follow the same order as the icons.
        rel1.setOnClickListener(new TuningOptionListener(this, 0));
        rel2.setOnClickListener(new TuningOptionListener(this, 1));
        rel3.setOnClickListener(new TuningOptionListener(this, 2));
        rel4.setOnClickListener(new TuningOptionListener(this, 3));
        rel5.setOnClickListener(new TuningOptionListener(this, 4));
        rel6.setOnClickListener(new TuningOptionListener(this, 5));

        currentHzText = (TextView)popupView.findViewById(R.id.tv_popup_current_hz);
        currentHzText.setText(String.valueOf(sampleRate));

        // For example, sampleRate 22050 equals frequencies[3], so flag 3 becomes selected and the
        // fourth icon shows.
        highlightFrequency(sampleRate);

        close.setOnClickListener(new DismissDialogListener(this));

        // Offset 20,20 from the centre of the main layout; update applies the shown state.
        frequencyPopup.showAtLocation((View) this.findViewById(R.id.line_tuner_main), Gravity.CENTER, 20, 20);
        frequencyPopup.update();
    }

    /**
     * This will highlight the selected option
     *
     * @param frequency
     */
    private void highlightFrequency(int frequency)
    {
        // Sets only the matching flag and does not clear the others. A rate not found in
        // frequencies changes nothing, and icons for unmatched rates keep the visibility the
        // layout gives them.
        if(frequency == frequencies[0])
        {
            selectedFlags[0] = selectedValue;
            ((ImageView)popupImages.get(0)).setVisibility(View.VISIBLE);
        }
        else if(frequency == frequencies[1])
        {
            selectedFlags[1] = selectedValue;
            ((ImageView)popupImages.get(1)).setVisibility(View.VISIBLE);
        }
        else if(frequency == frequencies[2])
        {
            selectedFlags[2] = selectedValue;
            ((ImageView)popupImages.get(2)).setVisibility(View.VISIBLE);
        }
        else if(frequency == frequencies[3])
        {
            selectedFlags[3] = selectedValue;
            ((ImageView)popupImages.get(3)).setVisibility(View.VISIBLE);
        }
        else if(frequency == frequencies[4])
        {
            selectedFlags[4] = selectedValue;
            ((ImageView)popupImages.get(4)).setVisibility(View.VISIBLE);
        }
        else if(frequency == frequencies[5])
        {
            selectedFlags[5] = selectedValue;
            ((ImageView)popupImages.get(5)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 8000 when no flag is selected. A later selected index overrides an earlier one.
     */
    final int getSelectedFrequency(){
        int selectedFrequency = 8000;
        // For example, flags {1,1,1,0,1,1} leave 22050.
        for (int i = 0; i < selectedFlags.length; i++) {
            if (selectedFlags[i] == selectedValue) {
                selectedFrequency = frequencies[i];
            }
        }
        return selectedFrequency;
    }


    /**
     * Hides the small ad line that loadAd shows.
     */
    private void hideAdBanner(){
        LinearLayout adLine = (LinearLayout) findViewById(R.id.line_tuner_ad);
        adLine.setVisibility(View.GONE);
    }


    /**
     * Hides the full ad, then shows it again only when the language is zh, the banner switch is on
     * and a banner bitmap loads. With zh and the switch on, the small ad line is hidden even if no
     * bitmap loads.
     */
    final void showFullAdBanner(){
        Logger.debug(logTag, "showFullAdBanner");
        LinearLayout fullAd = (LinearLayout) findViewById(R.id.line_start_full_ad);
        LinearLayout fullAdLayout = (LinearLayout) findViewById(R.id.line_start_ad);
        fullAd.setVisibility(View.GONE);

        MyAdBanner adBannerUtil = new MyAdBanner(this);
        adBannerUtil.setAdParams("1",
                "");
        boolean isChinese = AppUtils.getLanguage().equals("zh");
        if(isChinese && AppUtils.getAdBannerOpen(this).equals("on")){
            this.hideAdBanner();
            if(AppUtils.loadBannerAd(this) != null){
                ImageView adImage = new ImageView(this);
                adImage.setImageBitmap(AppUtils.loadBannerAd(this));
                fullAdLayout.addView(adImage);
                fullAdLayout.setVisibility(View.VISIBLE);

                ImageView closeAd = (ImageView) findViewById(R.id.iv_start_ad_close);
                // Close hides fullAd through HideBannerLayoutListener, and a tap on the image goes
                // to BannerClickListener.
                closeAd.setOnClickListener(new HideBannerLayoutListener(this,fullAd));

                adImage.setOnClickListener(new BannerClickListener(this));
                fullAd.setVisibility(View.VISIBLE);
                com.a.a.a.a.c.a(this, "Show Banner", 1);
            }
        }
    }

    /**
     * Switches from the full ad back to the small ad line.
     */
    final void showAdBanner(){
        hideFullAd();
        LinearLayout adLine = (LinearLayout) findViewById(R.id.line_tuner_ad);
        adLine.setVisibility(View.VISIBLE);
    }



    /**
     * Syncs popup icons with selectedFlags: an icon is visible for flag 0 and gone for flag 1, and
     * any other value leaves it as it is. It reads popupImages, so it works only after
     * showFrequencyPopup.
     */
    public void updateFrequencyIcons(){
        for(int i=0; i<selectedFlags.length; i++)
        {
            if(selectedFlags[i] == selectedValue){
                ((ImageView)popupImages.get(i)).setVisibility(View.VISIBLE);
            }else if(selectedFlags[i] == unselectedValue){
                ((ImageView)popupImages.get(i)).setVisibility(View.GONE);
            }
        }

    }

    /** Create dialog */
    public void showDialog(final Context ctx, final String message, String title){
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setMessage(message);

        builder.setTitle(title);
        // Confirming runs ExitAppListener; the labels come from resources, which loadAd sets.
        builder.setPositiveButton(resources.getString(R.string.public_sure),
                new ExitAppListener(this));
        // Cancel has no listener, so the button only dismisses the dialog.
        builder.setNegativeButton(resources.getString(R.string.public_cancle), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Leaves exactly one option marked: every entry of arr is reset to unselected, then arr[index]
     * is selected and the popup label shows frequencies[index]. index must lie in 0 to 5, and
     * currentHzText exists only after showFrequencyPopup. For example, index 4 gives flags
     * {1,1,1,1,0,1} and the label 44100.
     */
    public void selectFrequency(int[] arr, int index){
        for(int i = 0; i < arr.length; i++)
        {
            arr[i] = unselectedValue;
        }

        arr[index] = selectedValue;
        currentHzText.setText(String.valueOf(frequencies[index]));
    }

    /**
     * This stops the notes recognition task
     */
    public void stopTuning()
    {
        // Besides the teardown onPause also does, this ends the app: it broadcasts ExitApp and
        // kills its own process.
        buttonState = "Start";
        startButton.setBackgroundResource(R.drawable.btn_gt_start);

        tuner.stop(surfaceView);
        surfaceView.setVisibility(View.INVISIBLE);

        // Released once and cleared, as in onPause.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        Intent intent = new Intent();
        intent.setAction("ExitApp");
        sendBroadcast(intent);
        Process.killProcess(Process.myPid());
        super.finish();
    }


    public void hideFullAd(){
        LinearLayout fullAdLayout = (LinearLayout) findViewById(R.id.line_start_full_ad);
        fullAdLayout.setVisibility(View.GONE);
    }

    /***********************************************android***********************************************/
    /**
     * Configuration (i.e. orientation or keyboard) changed
     */
    @Override
    public void onConfigurationChanged(Configuration c) {
        // Only the superclass handles the change.
        super.onConfigurationChanged(c);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // killProcess runs only if this call returns normally; otherwise the exception is
            // logged and destruction ends there.
            adView.a();

            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            Logger.debug(logTag + "_onDestroy", e.toString());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug(logTag, String.valueOf(keyCode));
        boolean result = false;
        // Back is consumed and shows the exit confirmation instead of leaving. If the dialog fails
        // to show, that is logged and the key is still consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) // Back
        {
            try {
                showDialog(this, resources.getString(R.string.exit_app_info), resources.getString(R.string.exit_app_title));
            } catch (Exception e) {
                Logger.debug(logTag, e.toString());
            }
            result = true;
        } else {
            // Other keys get the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    @Override
    public void onPause() {
        // The same teardown as stopTuning without exiting, so leaving the screen stops the
        // microphone and lets the screen sleep.
        buttonState = "Start";
        startButton.setBackgroundResource(R.drawable.btn_gt_start);

        tuner.stop(surfaceView);
        surfaceView.setVisibility(View.INVISIBLE);

        // Clearing the field after release keeps releases matched to acquires; releasing a
        // reference-counted lock more often than it was acquired throws.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        // Restarts recording on every resume after setup. A failure in startRecording is logged
        // and leaves the button at Start with no wake lock; the surface is shown either way, and
        // onPause releases what was set up.
        if(started == 1){
            buttonState = "Stop";
            try{
                startRecording();
                startButton.setBackgroundResource(R.drawable.btn_gt_pause);
                // A full wake lock keeps the screen on while tuning.
                wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, this.logTag);
                wakeLock.acquire();
            }catch(Exception e){
                buttonState = "Start";
                Logger.error(logTag + "_start", e.toString());
            }

            // Runs outside the try, so the surface becomes visible even when recording failed to
            // start.
            surfaceView.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

}
