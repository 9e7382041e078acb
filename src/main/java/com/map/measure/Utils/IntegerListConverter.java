/*
 * Stores a list of integers in one text column as comma-separated values and parses it back,
 * mapping null to null in both directions.
 */
package com.map.measure.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class IntegerListConverter implements PropertyConverter<List<Integer>, String> {
    @Override
    public List<Integer> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        List<Integer> integerList = new ArrayList<Integer>();
        // Empty pieces are skipped, so an empty list stored as "" reads back as an empty list.
        // Pieces are trimmed, and non-integer text throws NumberFormatException.
        String[] integerStr = databaseValue.split(",");
        for (String str : integerStr) {
            if (str.length() > 0) {
                integerList.add(Integer.parseInt(str.trim()));
            }
        }
        return integerList;
    }

    @Override
    public String convertToDatabaseValue(List<Integer> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            int index = 0;
            // Separators go only between items; for example, [3, 10] becomes "3,10".
            for (Integer d : entityProperty) {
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
