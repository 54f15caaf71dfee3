/*
 * Runs a sixty-second picture quiz. onCreate shuffles image indices from quizlist.imagelist(),
 * then shows the drawable for the current index through setqst and four shuffled name choices
 * through reloadoption, and starts a countdown. Each option click compares its text with the
 * static rightanswer: a correct pick advances nid through the shuffled order, raises score and
 * gold and redraws, while a wrong pick lowers score. Gold is kept in default SharedPreferences
 * under "gold" and is spent by the 50/50 hint and the hidden solve button. The round ends by
 * opening Mode60done with the score, either when the timer finishes or on a click at the last
 * shuffled position, and an interstitial is shown there only if the consent flow has loaded one.
 */
package com.ralnodor.superheroquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mode60sec_activity extends AppCompatActivity {
    ImageView logo;
    private AdView mAdView;
    private InterstitialAd interstitialAd;
    /**
     * Index into quizlist.imagelist() of the question on screen; the drawable "a" + id shows its
     * picture and reloadoption reads this field, not an argument.
     */
    int id = 0;
    /**
     * Gold balance, replaced in onCreate by the stored "gold" value (25 if nothing is stored) and
     * written back after each change.
     */
    int gold = 25;
    /**
     * Position in the shuffled order; nid + 1 is shown as the level, and a click once it reaches
     * imagelist().length - 2 ends the round.
     */
    public int nid = 0;
    TextView lvl_txt,gold_txt,timer_txt;
    Button btn_50,opt1,opt2,opt3,opt4,solvebtn;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Correct name in the case stored in imagelist(); static, so every instance of this activity
     * shares one value, which checkanswer and hint50 compare against.
     */
    public static String rightanswer;
    /**
     * Correct answers minus wrong ones this round, with no lower bound, so it can go negative.
     */
    int score = 0;
    int hightScore;

    private static final String TAG = MainActivity.class.getSimpleName();
    private ConsentForm form;
    /**
     * Kept as a field so onDestroy can cancel it.
     */
    private CountDownTimer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode_60sec_activity);

        MobileAds.initialize(this);
        //Dialog
        checkForConsent();
        //Dialog

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));



        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mEditor = mPreferences.edit();

        mEditor.apply();
        // Balance carries over between rounds and between modes that use the same default
        // preferences key.
        gold = mPreferences.getInt("gold",25);


        mEditor.apply();


        logo = findViewById(R.id.logo);
        btn_50 = findViewById(R.id.btn_50);
        opt1 = findViewById(R.id.op1);
        opt2 = findViewById(R.id.op2);
        opt3 = findViewById(R.id.op3);
        opt4 = findViewById(R.id.op4);
        lvl_txt = findViewById(R.id.txt_lvl);
        gold_txt = findViewById(R.id.gold_txt);
        timer_txt = findViewById(R.id.timer_txt);
        solvebtn = findViewById(R.id.solvebtn);

        List<Integer> imageID = new ArrayList<Integer>();
        // Collects 0 through length - 2, so the last entry of imagelist() is never asked; with 10
        // names, indices 0 to 8 are shuffled.
        for(int i = 0; i < quizlist.imagelist().length-1; i++) imageID.add(i);
        Collections.shuffle(imageID);
        // nid starts at 0, so the first question is the first shuffled index.
        id = imageID.get(nid);
        // id must be set before both calls, since setqst takes it as an argument and reloadoption
        // reads the field.
        setqst(id);
        reloadoption();


        //timer
        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms left shows as 59.
                timer_txt.setText("Times: " + millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                timer_txt.setText("done!");

                // Unlike the click paths, this does not call finish(), so this activity stays
                // beneath Mode60done.
                Intent intent = new Intent(Mode60sec_activity.this,Mode60done.class);
                intent.putExtra("score",score);
                startActivity(intent);
                showInterstitial();
            }
        }.start();

        //hint50
        btn_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hint50();
            }
        });

        // solve btn
        solvebtn.setVisibility(View.GONE);//hide
        solvebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] imageArr = quizlist.imagelist();
                // Same end-of-round test as the option buttons.
                if (nid >= imageArr.length-2) {
                    timer_txt.setText("done!");
                    Intent intent = new Intent(Mode60sec_activity.this,Mode60done.class);
                    intent.putExtra("score",score);
                    startActivity(intent);
                    showInterstitial();
                    finish();
                }
                else{

                    if(gold >= 25) {
                        // Moves id, not nid, to the next image index and stores it under "id";
                        // reloadoption is not called here, so rightanswer and the four option
                        // texts keep their previous values.
                        id++;
                        gold = gold - 25;

                        gold_txt.setText(String.valueOf(gold));

                        mEditor.putInt("id", id);
                        mEditor.putInt("gold", gold);
                        mEditor.apply();

                        setqst(id);
                    }
                    else{
                        //not enough goal alert
                        notenoughgold();
                    }
                }
            }
        });

        //Getting random image and answer
        opt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                String[] imageArr = quizlist.imagelist();
                // With imageID holding length - 1 entries, length - 2 is its last position; a
                // click there ends the round before the answer is checked (10 names: the click at
                // nid 8 ends it).
                if (nid >= imageArr.length-2) {
                    timer_txt.setText("done!");
                    Intent intent = new Intent(Mode60sec_activity.this,Mode60done.class);
                    intent.putExtra("score",score);
                    startActivity(intent);
                    showInterstitial();
                    finish();
                }
                else {

                    // Option texts are uppercased by reloadoption, so checkanswer compares without
                    // case.
                    if(checkanswer(opt1.getText().toString())){
                        nid++;
                        // nid was below length - 2 before the increment, so it is now at most
                        // length - 2, the last valid index of imageID.
                        id = imageID.get(nid);
                        gold = gold+5;
                        score++;
                        mEditor.putInt("gold", gold);
                        mEditor.apply();

                        setqst(id);
                        reloadoption();
                    }
                    else{
                        wronganswer();
                    }
                }

            }
        });

        // Same flow as opt1, reading this button's text.
        opt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                String[] imageArr = quizlist.imagelist();
                if (nid >= imageArr.length-2) {
                    timer_txt.setText("done!");
                    Intent intent = new Intent(Mode60sec_activity.this,Mode60done.class);
                    intent.putExtra("score",score);
                    startActivity(intent);
                    showInterstitial();
                    finish();
                }
                else {
                    if(checkanswer(opt2.getText().toString())){
                        nid++;
                        id = imageID.get(nid);
                        gold = gold+5;
                        score++;
                        mEditor.putInt("gold", gold);
                        mEditor.apply();

                        setqst(id);
                        reloadoption();
                    }
                    else{
                        wronganswer();
                    }
                }

            }
        });


        // Same flow as opt1, reading this button's text.
        opt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                String[] imageArr = quizlist.imagelist();
                if (nid >= imageArr.length-2) {
                    timer_txt.setText("done!");
                    Intent intent = new Intent(Mode60sec_activity.this,Mode60done.class);
                    intent.putExtra("score",score);
                    startActivity(intent);
                    showInterstitial();
                    finish();
                }
                else {
                    if(checkanswer(opt3.getText().toString())){
                        nid++;
                        id = imageID.get(nid);
                        gold = gold+5;
                        score++;
                        mEditor.putInt("gold", gold);
                        mEditor.apply();

                        setqst(id);
                        reloadoption();
                    }
                    else{
                        wronganswer();
                    }
                }

            }
        });

        // Same flow as opt1, reading this button's text.
        opt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                String[] imageArr = quizlist.imagelist();
                if (nid >= imageArr.length-2) {
                    timer_txt.setText("done!");
                    Intent intent = new Intent(Mode60sec_activity.this,Mode60done.class);
                    intent.putExtra("score",score);
                    startActivity(intent);
                    showInterstitial();
                    finish();
                }
                else {
                    if(checkanswer(opt4.getText().toString())){
                        nid++;
                        id = imageID.get(nid);
                        gold = gold+5;
                        score++;
                        mEditor.putInt("gold", gold);
                        mEditor.apply();

                        setqst(id);
                        reloadoption();
                    }
                    else{
                        wronganswer();
                    }
                }

            }
        });

    }
    @Override
    protected void onDestroy() {
        // A round ended early or left must not open the result screen when its minute runs out.
        timer.cancel();
        super.onDestroy();
    }
    private void notenoughgold() {
        Toast.makeText(this,"Not Enough Gold",Toast.LENGTH_SHORT).show();
    }




    // Dialog
    private void checkForConsent() {
        // The update result arrives in the listener; nothing here waits for it, so the quiz and
        // timer start before any ad is requested.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.publisherid)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
// User's consent status successfully updated.
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");
                        // Outside the EEA, or where the location is known, personalized ads are
                        // requested without showing a form.
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }
            }
            // No ad request is made on failure, so the banner stays empty and showInterstitial
            // never finds a loaded ad.
            public void onFailedToUpdateConsentInfo(String errorDescription) {
// User's consent status failed to update.
            }
        });
    }

    private void requestConsent() {
        URL privacyUrl = null;
        try {
            // A malformed URL leaves privacyUrl null, and that null is still passed to the form
            // builder.
            privacyUrl = new URL(getString(R.string.privacy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The form offers both personalized and non-personalized choices; the result is handled in
        // onConsentFormClosed.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");
                        // form.load() is asynchronous, so showing the form waits for this
                        // callback.
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        // Choosing ad-free requests no ads at all, which also leaves
                        // showInterstitial with nothing to show.
                        if (userPrefersAdFree) {
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                // A status still unknown after the form closes is treated as
                                // non-personalized.
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        form.load();
    }

    private void showPersonalizedAds() {
        mAdView = findViewById(R.id.ad_view);
        // The banner request carries a test device id; the first interstitial request at 405 does
        // not, while its reload after closing does.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);

        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Each closed interstitial triggers a new load, so the next round end can find one ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build());
            }
        });
    }

    private void showNonPersonalizedAds() {
        mAdView = findViewById(R.id.ad_view);
        // Banner and both interstitial requests carry the non-personalized extras bundle.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        mAdView.loadAd(adRequest);

        interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build());
            }
        });
    }

    /**
     * Gets a bundle to use when loading non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        // The AdMob adapter reads "npa" = "1" as a request for non-personalized ads.
        extras.putString("npa", "1");
        return extras;
    }

    private void showForm() {
        if (form == null) {
            Log.d(TAG, "Consent form is null");
        }
        if (form != null) {
            Log.d(TAG, "Showing consent form");
            form.show();
        } else {
            Log.d(TAG, "Not Showing consent form");
        }
    }
    // Dialog
    private void showInterstitial() {
        // Round ends while no interstitial has finished loading just skip the ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

//Code get image dynamically
public void wronganswer(){
    Toast.makeText(this,"Wrong",Toast.LENGTH_SHORT).show();
    // Each wrong pick costs one point; the question stays, so the same question can cost several
    // points.
    score--;
}
public void setqst(int n){

    // The drawable named "a" plus the index must exist for every index that can be asked, and its
    // picture must match quizlist.imagelist() at that index. A missing name yields id 0, and
    // getDrawable then throws Resources.NotFoundException.
    int resid = getResources().getIdentifier("a" + Integer.toString(n), "drawable", getPackageName());
    Resources res = getResources();
    Drawable drawable = res.getDrawable(resid );
    logo.setImageDrawable(drawable);
    //Level text

    lvl_txt.setText(String.valueOf(nid+1));
}
public void reloadoption(){
    String[] imageArr = quizlist.imagelist();
    gold_txt.setText(String.valueOf(gold)); // set text gold


    // Taken from the field id, which callers update before calling here.
    rightanswer = imageArr[id];

    List<String> sample = new ArrayList<String>();
    // Builds distractors from every index but id and the last entry, giving length - 2 names;
    // three are taken, so imagelist() needs at least five entries or str_option[i] throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i <imageArr.length-1; i++)
        if(i!=id) sample.add(imageArr[i]);
    Collections.shuffle(sample);

    List<String> list_questiontxt = new ArrayList<String>();
    String[] str_option = sample.toArray(new String[sample.size()]);
    list_questiontxt.add(rightanswer);
    for(int i = 0; i < 3; i++) {
        list_questiontxt.add(str_option[i]);
    }
    // Puts the right answer in a random one of the four buttons.
    Collections.shuffle(list_questiontxt);
    opt1.setText(list_questiontxt.get(0).toUpperCase());
    opt2.setText(list_questiontxt.get(1).toUpperCase());
    opt3.setText(list_questiontxt.get(2).toUpperCase());
    opt4.setText(list_questiontxt.get(3).toUpperCase());

    // Undoes hint50, which disables two options and its own button for the previous question.
    opt1.setEnabled(true);
    opt2.setEnabled(true);
    opt3.setEnabled(true);
    opt4.setEnabled(true);
    btn_50.setEnabled(true);

    opt1.setTextColor(getResources().getColor(R.color.btntxtcolor));
    opt2.setTextColor(getResources().getColor(R.color.btntxtcolor));
    opt3.setTextColor(getResources().getColor(R.color.btntxtcolor));
    opt4.setTextColor(getResources().getColor(R.color.btntxtcolor));

}
//check anwser correct  or not
public boolean checkanswer(String userans){
    // Both sides are lowercased because buttons show uppercase text while rightanswer keeps the
    // stored case.
    if(rightanswer.toLowerCase().equals(userans.toLowerCase())){
        return true;
    }
    else{
        return false;
    }
}


    public void checkquiz(){
    }


    /**
     * Disables two wrong options in button order, using a to stop after two. Trace with the answer
     * on opt2: opt1 disabled (a = 1), opt2 skipped, opt3 disabled (a = 2), opt4 skipped because a
     * is 2. This leaves two choices when exactly one button text matches rightanswer.
     */
    public void hint50(){
        String opt1a = opt1.getText().toString();
        String opt2a = opt2.getText().toString();
        String opt3a = opt3.getText().toString();
        String opt4a = opt4.getText().toString();


        // A balance of exactly 15 is enough and drops to 0.
        if(gold<15) {
            Toast.makeText(Mode60sec_activity.this,"Not Enough Gold",Toast.LENGTH_SHORT).show();

        }
        else {
            int  a = 0;
            // Stays disabled until reloadoption sets up the next question, so the hint can be
            // bought once per question.
            btn_50.setEnabled(false);
            gold = gold - 15;
            mEditor.putInt("gold",gold);
            mEditor.apply();
            gold_txt.setText(String.valueOf(gold));
            if(opt1a.toLowerCase().equals(rightanswer.toLowerCase())==false){
                opt1.setEnabled(false);
                opt1.setTextColor(getResources().getColor(R.color.hint50));
                a++;
            }
            if(opt2a.toLowerCase().equals(rightanswer.toLowerCase())==false && a<=1){
                opt2.setEnabled(false);
                opt2.setTextColor(getResources().getColor(R.color.hint50));
                a++;
            }
            if(opt3a.toLowerCase().equals(rightanswer.toLowerCase())==false && a<=1){
                opt3.setEnabled(false);
                opt3.setTextColor(getResources().getColor(R.color.hint50));
                a++;
            }
            // No later check reads a, so this branch does not increment it.
            if(opt4a.toLowerCase().equals(rightanswer.toLowerCase())==false && a<=1){
                opt4.setEnabled(false);
                opt4.setTextColor(getResources().getColor(R.color.hint50));
            }
        }


    }

}
