package com.map.measure.Utils;

import java.util.ArrayList;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of strings as one comma-separated column. For example, ["1.5&2.0", "3.0&4.0"] is
 * written as "1.5&2.0,3.0&4.0" and reads back as the same list. The elements must not contain a
 * comma. Null maps to null in both directions.
 */
public class StringListConverter implements PropertyConverter<ArrayList<String>, String> {
    @Override
    public ArrayList<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        ArrayList<String> stringList = new ArrayList<String>();
        String[] strings = databaseValue.split(",");
        for (String str : strings) {
            // Empty pieces are skipped, so an empty list written as "" reads back as an empty
            // list.
            if (str.length() > 0) {
                stringList.add(str);
            }
        }
        return stringList;
    }

    @Override
    public String convertToDatabaseValue(ArrayList<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            int index = 0;
            for (String s : entityProperty) {
                if (index > 0) {
                    builder.append(",");
                }
                builder.append(s);
                index++;
            }
            return builder.toString();
        }
    }
}
