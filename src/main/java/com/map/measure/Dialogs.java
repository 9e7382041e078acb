/*
 * Builds the app's dialogs: an about box, the measurement options menu, a unit conversion table,
 * an elevation error notice and a place search box. Each static method builds and returns a dialog
 * without showing it, and most of them act on a MainActivity passed in. The options menu reads the
 * caller's trace stack whenever a button is clicked. From there it can clear the map, save the
 * points to the measure store, open the saved list, import or edit points typed as "lat,lng"
 * lines, or share them. Import and edit parse every line before changing the map, so one bad line
 * leaves the map untouched.
 */
package com.map.measure;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.map.measure.Utils.Utilitys;
import com.map.measure.model.MeasureStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public abstract class Dialogs {
    /**
     * The about text is set before the package lookup, so if the lookup fails the dialog still
     * shows it. The version line, the two appended messages and link handling are then all
     * skipped.
     */
    public static Dialog getAbout(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.about);
        TextView msg = new TextView(context);
        // Converts 10 dp to pixels so the padding looks the same on every screen density.
        int padding = Util.dpToPx(context, 10);
        msg.setPadding(padding, padding, padding, padding);
        PackageInfo pInfo;
        try {
            msg.setText(R.string.about_text);
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            msg.append(context.getString(R.string.app_version, version));
            msg.append(context.getText(R.string.check_version_msg));
            msg.append(context.getText(R.string.check_google_play_service_msg));
            // Without a LinkMovementMethod, links in the appended text would show but could not be
            // tapped.
            msg.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        alertDialog.setView(msg);
        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return alertDialog.create();
    }

    @SuppressLint("InflateParams")
    public static Dialog measurementOptionsDialog(final MainActivity activity, final Stack<LatLng> traceStack) {
        // Both flags are false here, so every button in the options menu is shown and wired.
        return measurementOptionsDialog(activity, traceStack, false, false);
    }
    /**
     * disableSave hides only the save button, while disableEdit hides both the edit and the share
     * buttons. Each listener reads traceStack when it is clicked, so the buttons act on the points
     * the stack holds at that moment.
     */
    public static Dialog measurementOptionsDialog(final MainActivity activity, final Stack<LatLng> traceStack, boolean disableSave, boolean disableEdit) {

        final Dialog measureDialog = new Dialog(activity);
        // Android requires window features to be requested before content is set, so this call
        // must stay above setContentView.
        measureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        measureDialog.setContentView(R.layout.dialog_save);

        measureDialog.findViewById(R.id.add_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no points there is nothing to lose, so the map is cleared at once;
                // otherwise the user must confirm first.
                if (traceStack.isEmpty()) {
                    Utilitys.showToast(activity, activity.getString(R.string.annotation_add_new), true);
                    activity.updateEditDone();
                    activity.clear();
                    measureDialog.dismiss();
                } else {
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
                    alertbox.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Utilitys.showToast(activity, activity.getString(R.string.annotation_add_new), true);
                            activity.updateEditDone();
                            activity.clear();
                            dialog.dismiss();
                            measureDialog.dismiss();
                        }
                    }).setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // "No" only closes the question and the options menu, and leaves the
                            // current points on the map.
                            dialog.dismiss();
                            measureDialog.dismiss();
                        }
                    });

                    alertbox.setTitle(R.string.clear_map);
                    alertbox.setMessage(R.string.alert_clear_map_msg);
                    alertbox.create().show();
                }
            }
        });
        if (disableSave) {
            measureDialog.findViewById(R.id.save).setVisibility(View.GONE);
        }else{
            measureDialog.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving an empty trace is refused with a toast, and the name prompt never
                    // opens.
                    if (traceStack.isEmpty()) {
                        Utilitys.showToast(activity, activity.getString(R.string.share_save_list_empty));
                        return;
                    }


                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    // The prompt cannot be cancelled by touching outside, so it closes only
                    // through Save or Cancel, and both of those hide the keyboard.
                    alert.setCancelable(false);
                    alert.setTitle(R.string.button_save);

                    @SuppressLint("InflateParams")
                    View saveView = activity.getLayoutInflater().inflate(R.layout.dialog_enter_filename, null);
                    alert.setView(saveView);
                    final EditText input = saveView.findViewById(R.id.filename);
                    Utilitys.showKeyBoard(activity, input);

                    alert.setPositiveButton(R.string.button_save, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {

                                activity.updateEditDone();
                                // The name is trimmed but may be empty. The record stores the
                                // points converted to strings, the current time, an empty string,
                                // false and the activity's current measure type.
                                String value = input.getText().toString().trim();
                                activity.getMeasureStoreDao().insert(new MeasureStore(value, Utilitys.convertListCoordinatesToListString(traceStack), Calendar.getInstance().getTime(), "", false, activity.getMeasureType()));
                                Utilitys.hideKeyboard(activity, input);
                                Utilitys.showToast(activity, activity.getString(R.string.saved));

                            } catch (Exception e) {
                                // Any failure in the insert shows the exception message in a toast
                                // and keeps the trace on the map.
                                Utilitys.showToast(activity, activity.getString(R.string.error, e.getMessage()));
                            }
                        }
                    });
                    alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utilitys.hideKeyboard(activity, input);
                            dialog.dismiss();
                        }
                    });
                    alert.create().show();
                    // The options menu closes as soon as the name prompt is shown, because the
                    // prompt is a separate dialog that does not need it.
                    measureDialog.dismiss();
                }
            });
        }
        measureDialog.findViewById(R.id.load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                measureDialog.dismiss();
                activity.updateEditDone();
                // Edit mode is ended before the saved-measure screen opens, so the loaded result
                // does not mix with an unfinished edit.
                Intent intent = new Intent(activity, MeasureStoreActivity.class);
                // The result comes back to the activity tagged with this request code, so the
                // handler must check for that same value.
                activity.startActivityForResult(intent, MainActivity.REQUEST_LOAD_MEASURE);
            }
        });
        measureDialog.findViewById(R.id.inport_coordinates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                measureDialog.dismiss();

                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                @SuppressLint("InflateParams") final View dialogView = activity.getLayoutInflater().inflate(R.layout.layout_import_coordiante, null);
                final EditText editText = dialogView.findViewById(R.id.import_view);
                // The OK listener is left null so that the builder's default handler cannot close
                // the dialog. Closing is decided in the onShow override, which keeps the dialog
                // open when parsing fails.
                builder.setView(dialogView)
                        .setPositiveButton(android.R.string.ok, null) //Set to null. We override the onclick
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (editText != null) {
                                    Utilitys.hideKeyboard(activity, editText);
                                }
                                dialog.dismiss();
                            }
                        });

                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialogInterface) {
                        // An AlertDialog's buttons exist only once it has been shown, so the
                        // positive button can be rewired only inside onShow.
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    String myData = editText.getText().toString().trim();
                                    // The text is split into one point per line. For example,
                                    // "10.5,20.25\n11,21" gives two LatLngs, (10.5, 20.25) and
                                    // (11, 21).
                                    final List<String> myDataArray = new ArrayList<String>(Arrays.asList(myData.split("\n")));
                                    final List<LatLng> listCoordinate = new LinkedList<>();
                                    for (String s : myDataArray) {
                                        // Only the first two comma fields are used, so "1,2,3"
                                        // becomes (1, 2). A line with one field throws an index
                                        // error, and a non-number throws a parse error.
                                        String[] lines = s.split(",");
                                        try {
                                            listCoordinate.add(new LatLng(Double.parseDouble(lines[0]), Double.parseDouble(lines[1])));
                                        } catch(Exception e){
                                            Toast.makeText(activity, activity.getString(R.string.import_file_error_msg), Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                    // If the map has no points, the parsed points are added
                                    // straight away with no clear-map question.
                                    if (traceStack.isEmpty()) {
                                        for (int i = 0; i < myDataArray.size(); i++) {
                                            // The second argument is always true, and the third is
                                            // true only for the last point. So for three lines the
                                            // calls pass false, false, true.
                                            activity.addPoint(listCoordinate.get(i), true, i == myDataArray.size() - 1);
                                        }

                                        if (!listCoordinate.isEmpty()) {
                                            activity.moveCamera(listCoordinate);
                                        }

                                        Utilitys.hideKeyboard(activity, editText);
                                        dialog.dismiss();
                                    } else {
                                        // If the map already has points, the user chooses: "Yes"
                                        // clears the map before adding the imported points, and
                                        // "No" adds them after the existing ones.
                                        AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
                                        alertbox.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                activity.updateEditDone();
                                                activity.clear();
                                                for (int i = 0; i < myDataArray.size(); i++) {
                                                    activity.addPoint(listCoordinate.get(i), true, i == myDataArray.size() - 1);
                                                }

                                                if (!listCoordinate.isEmpty()) {
                                                    activity.moveCamera(listCoordinate);
                                                }
                                                Utilitys.hideKeyboard(activity, editText);
                                                // Here dialog is the handler's own parameter, the
                                                // clear-map question, so this closes that question
                                                // and not the import dialog.
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                for (int i = 0; i < myDataArray.size(); i++) {
                                                    activity.addPoint(listCoordinate.get(i), true, i == myDataArray.size() - 1);
                                                }

                                                if (!listCoordinate.isEmpty()) {
                                                    activity.moveCamera(listCoordinate);
                                                }

                                                Utilitys.hideKeyboard(activity, editText);
                                                dialog.dismiss();
                                            }
                                        });

                                        alertbox.setTitle(R.string.clear_map);
                                        alertbox.setMessage(R.string.alert_clear_map_msg);
                                        alertbox.create().show();
                                    }

                                    // The import dialog closes here right away, even while the
                                    // clear-map question is still open. The question's handlers
                                    // then add the points on their own.
                                    Utilitys.hideKeyboard(activity, editText);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    // Any other failure during the click shows the same import
                                    // error toast.
                                    Toast.makeText(activity, activity.getString(R.string.import_file_error_msg), Toast.LENGTH_LONG).show();
                                }


                            }
                        });
                    }
                });
                dialog.show();

            }
        });
        if (disableEdit) {
            measureDialog.findViewById(R.id.edit_coordinate).setVisibility(View.GONE);
        } else {
            measureDialog.findViewById(R.id.edit_coordinate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing needs at least one point; with an empty stack the menu stays open
                    // and a toast explains why.
                    if (traceStack.isEmpty()) {
                        Utilitys.showToast(activity, activity.getString(R.string.share_save_list_empty));
                        return;
                    }

                    measureDialog.dismiss();

                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();

                    String myData = "";
                    // Stack iterates from the oldest pushed point to the newest, so the text keeps
                    // the trace order. Each line uses the same "lat,lng" form that the parser
                    // below reads back.
                    for (LatLng l : traceStack) {
                        myData = myData + BaseActivity.formatter_seven_dec.format(l.latitude) + "," + BaseActivity.formatter_seven_dec.format(l.longitude) + "\n";
                    }
                    @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.layout_import_coordiante, null);
                    final EditText editText = dialogView.findViewById(R.id.import_view);
                    // The text is prefilled with the current points, so the user edits the
                    // existing trace rather than typing it from scratch.
                    editText.setText(myData);

                    builder.setView(dialogView)
                            .setPositiveButton(android.R.string.ok, null) //Set to null. We override the onclick
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (editText != null) {
                                        Utilitys.hideKeyboard(activity, editText);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    final AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(final DialogInterface dialogInterface) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        String myData = editText.getText().toString().trim();
                                        final List<String> myDataArray = new ArrayList<String>(Arrays.asList(myData.split("\n")));
                                        final List<LatLng> listCoordinate = new LinkedList<>();
                                        for (String s : myDataArray) {
                                            String[] lines = s.split(",");
                                            try {
                                                listCoordinate.add(new LatLng(Double.parseDouble(lines[0]), Double.parseDouble(lines[1])));
                                            } catch (Exception e) {
                                                Toast.makeText(activity, activity.getString(R.string.import_file_error_msg), Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                        }
                                        // Unlike import, edit always replaces the points: the map
                                        // is cleared and every parsed point is re-added, with no
                                        // confirmation.
                                        activity.updateEditDone();
                                        activity.clear();
                                        for (int i = 0; i < myDataArray.size(); i++) {
                                            activity.addPoint(listCoordinate.get(i), true, i == myDataArray.size() - 1);
                                        }

                                        if (!listCoordinate.isEmpty()) {
                                            activity.moveCamera(listCoordinate);
                                        }

                                        Utilitys.hideKeyboard(activity, editText);
                                        dialog.dismiss();


                                        dialogInterface.dismiss();
                                    } catch (Exception e) {
                                        Toast.makeText(activity, activity.getString(R.string.import_file_error_msg), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            });
        }

        if (disableEdit) {
            measureDialog.findViewById(R.id.share_btn).setVisibility(View.GONE);
        } else {
            measureDialog.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Sharing an empty trace is refused with a toast.
                        if (traceStack.isEmpty()) {
                            Utilitys.showToast(activity, activity.getString(R.string.share_save_list_empty));
                            return;
                        }
                        activity.updateEditDone();
                        // The points are passed in stack order, oldest first, as an ArrayList
                        // built from the stack.
                        Utilitys.shareMapMarks(new ArrayList<>(traceStack), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The toast shows the exception class name and its message on two lines,
                        // so the failure can be identified from the screen alone.
                        Toast.makeText(activity, activity.getString(R.string.error, e.getClass().getSimpleName() + "\n" + e.getMessage()), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        return measureDialog;
    }

    @SuppressLint("InflateParams")
    public static Dialog getUnits(final MainActivity activity, float measurement, double vuongMeasurement) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unit);

        TextView unitLabel = dialog.findViewById(R.id.total_measurement_tv);

        String meter = BaseActivity.formatter_two_dec.format(Math.max(0.0f, measurement));
        // For example, 1609.344 m shows as 1.61 km, 5280.00 ft and 1760.00 yd.
        String kilometer = BaseActivity.formatter_two_dec.format(measurement / 1000);
        String feet = BaseActivity.formatter_two_dec.format(Math.max(0.0f, measurement / 0.3048f));

        unitLabel.setText(meter + " m" + "\n" + kilometer + " km" + "\n\n" + feet + " ft");
        unitLabel.append("\n" + BaseActivity.formatter_two_dec.format(Math.max(0.0, measurement / 0.9144)) + " yd (yard)");
        // Divides by the metres in one international mile (1609.344) and in one nautical mile
        // (1852), so 1609.344 m gives 1.00 mi and about 0.87 nmi.
        unitLabel.append("\n" + BaseActivity.formatter_two_dec.format(measurement / 1609.344F) + " mi (miles)");
        unitLabel.append("\n" + BaseActivity.formatter_two_dec.format(measurement / 1852.0F) + " nmi (nautical miles)");
        TextView area = dialog.findViewById(R.id.area);
        // For example, 10000 square metres gives 1.00 ha and 0.01 square kilometres.
        area.setText(BaseActivity.formatter_two_dec.format(Math.max(0.0, vuongMeasurement)) + activity.getString(R.string.vuong_m) + "\n" +
                BaseActivity.formatter_two_dec.format(vuongMeasurement / 10000) + " ha" + "\n" +
                BaseActivity.formatter_two_dec.format(vuongMeasurement / 1000000) + activity.getString(R.string.vuong_km));

        // Divides by the square metres in a square foot and in a square yard, so 10000 square
        // metres gives about 107639.10 and 11959.90.
        area.append("\n\n" + BaseActivity.formatter_two_dec.format(Math.max(0.0, vuongMeasurement / 0.09290304)) + activity.getString(R.string.vuong_ft));
        area.append("\n" + BaseActivity.formatter_two_dec.format(Math.max(0.0, vuongMeasurement / 0.836127360)) + activity.getString(R.string.vuong_yd));
        // Divides by the square metres in one U.S. survey acre, so 10000 square metres gives about
        // 2.47 ac.
        area.append("\n" + BaseActivity.formatter_two_dec.format(vuongMeasurement / 4046.8726099) + " ac (U.S. Survey)");

        // Divides by the square metres in a square mile and in a square nautical mile.
        area.append("\n\n" + BaseActivity.formatter_two_dec.format(vuongMeasurement / 2.589988110336E6) + activity.getString(R.string.vuong_mi));
        area.append("\n" + BaseActivity.formatter_two_dec.format(Math.max(0.0, vuongMeasurement / 3.429904E6)) + activity.getString(R.string.vuong_nmi));

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public static Dialog getElevationErrorDialog(Context context) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // The message depends on connectivity, so a lookup failure while offline is reported as a
        // connection problem.
        alertDialog.setMessage(Utilitys.hasConnection(context) ? R.string.elevation_error : R.string.elevation_error_no_connection);

        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return alertDialog.create();
    }

    public static Dialog getSearchDialog (final MainActivity map){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(map);
        final EditText search = new EditText(map);
        search.setHint(R.string.search_location);
        search.setBackgroundResource(R.drawable.ic_background_search_full);
        alertDialog.setView(search);
        alertDialog.setPositiveButton(R.string.button_go, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A new task is built for each search, because an AsyncTask instance can be
                // executed only once. The raw text, untrimmed, is what gets geocoded.
                GeocoderTask geocoderTask = new GeocoderTask(map);
                geocoderTask.execute(search.getText().toString());
                InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both buttons hide the keyboard before dismissing, so it does not stay on screen
                // over the map.
                imm.hideSoftInputFromWindow(search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.dismiss();
            }
        });
        return alertDialog.create();
    }
}
