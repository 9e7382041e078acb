/*
 * Stores a list of doubles in one text column as comma-separated values and parses it back,
 * mapping null to null in both directions.
 */
package com.map.measure.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DoubleListConverter implements PropertyConverter<List<Double>, String> {
    @Override
    public List<Double> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        List<Double> doubleList = new ArrayList<Double>();
        // Empty pieces are skipped, so an empty list stored as "" reads back as an empty list.
        // Pieces are trimmed, and non-numeric text throws NumberFormatException.
        String[] doubleStr = databaseValue.split(",");
        for (String str : doubleStr) {
            if (str.length() > 0) {
                doubleList.add(Double.parseDouble(str.trim()));
            }
        }
        return doubleList;
    }

    @Override
    public String convertToDatabaseValue(List<Double> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            int index = 0;
            // Separators go only between items; for example, [1.5, 2.0] becomes "1.5,2.0".
            for (Double d : entityProperty) {
                if (index > 0) {
                    builder.append(",");
                }
                builder.append(d);
                index++;
            }
            return builder.toString();
        }
    }
}
