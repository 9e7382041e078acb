/*
 * Stores a MeasureType as its constant name and reads it back by exact name.
 */
package com.map.measure.Utils;

import com.map.measure.Providers.MeasureType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MeasureTypeConverter implements PropertyConverter<MeasureType, String> {
    @Override
    public MeasureType convertToEntityProperty(String databaseValue) {
        // Unlike MeasureType.convert there is no fallback: unknown or lowercase text throws
        // IllegalArgumentException.
        return MeasureType.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(MeasureType entityProperty) {
        return entityProperty.name();
    }
}
