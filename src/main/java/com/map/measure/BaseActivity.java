package com.map.measure;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.map.measure.Utils.DLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Parent of every screen: the shared log, the result key of a loaded measure, the number formats
 * and the actions that more than one screen offers (feedback mail, annotation dialog).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Key of the string list ("lat&lng" entries) that MeasureStoreActivity hands back.
     */
    public static final String LIST_COORDINATES = "LIST_COORDINATES";

    /**
     * Always a '.' decimal separator and no grouping, whatever the device locale, because some of
     * these strings are parsed back with Double.parseDouble.
     */
    private static final DecimalFormatSymbols US_SYMBOLS = new DecimalFormatSymbols(Locale.US);
    public static final DecimalFormat formatter_two_dec = new DecimalFormat("0.00", US_SYMBOLS);
    public static final DecimalFormat formatter_four_dec = new DecimalFormat("0.0000", US_SYMBOLS);
    public static final DecimalFormat formatter_seven_dec = new DecimalFormat("0.0000000", US_SYMBOLS);
    public static final DecimalFormat formatter_eight_dec = new DecimalFormat("0.00000000", US_SYMBOLS);

    protected DLog log = new DLog();

    /**
     * Feedback address and default mail body used by the send feedback actions.
     */
    protected String email = "feedback@example.com";
    protected String defaultStr = "";

    /**
     * Leaves this screen and goes back to the one below it, the map.
     */
    public void backMainActivity() {
        finish();
    }

    /**
     * Opens a mail app through a chooser with the address, subject and body filled in. A toast is
     * shown when no app can send mail.
     */
    public void sendEmail(Context context, String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_feedback)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "There is no email app installed", Toast.LENGTH_SHORT).show();
        }
    }

    public void showAnnotationAlert(){
        try {
            /*
             * Build to show tutorial for navigate the app.
             */
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_intro, null);
            TextView upgradeVersionText = view.findViewById(R.id.upgrade_google_play_service_text);
            // Makes links inside the intro text clickable instead of plain text.
            upgradeVersionText.setMovementMethod(LinkMovementMethod.getInstance());

            builder.setView(view);

            AlertDialog show = builder.create();
            // Has to come before show(), since the window feature cannot be requested once the
            // dialog content is installed.
            show.requestWindowFeature(Window.FEATURE_NO_TITLE);
            show.show();
        }catch (Exception ignored){}
    }
}
