package com.map.measure;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Small helpers: dp to pixels, and the trace file format, one "lat,lng" a line.
 */
public class Util {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads a trace file, one "lat,lng" a line. Blank lines are skipped; a line without a comma
     * throws IOException and a value that is not a number throws NumberFormatException.
     */
    public static List<LatLng> loadCoordinatesFromFile(Uri uri, Context context) throws IOException {
        List<LatLng> points = new ArrayList<LatLng>();
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                String[] parts = line.split(",");
                if (parts.length < 2) {
                    throw new IOException("Not a lat,lng line: " + line);
                }
                points.add(new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())));
            }
        } finally {
            reader.close();
        }
        return points;
    }

    /**
     * Writes the points, bottom of the stack first, one "lat,lng" a line, in the form that
     * loadCoordinatesFromFile reads back to the same values.
     */
    public static void saveToFile(File file, Stack<LatLng> points) throws IOException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(file));
        try {
            for (LatLng point : points) {
                writer.write(Double.toString(point.latitude) + "," + Double.toString(point.longitude));
                writer.write("\n");
            }
        } finally {
            writer.close();
        }
    }
}
