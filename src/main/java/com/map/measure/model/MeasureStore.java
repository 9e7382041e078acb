/*
 * Holds one saved measure as a greenDAO entity row, with the @Id key and two @Convert fields that
 * are each kept in a single String column: the point list goes through StringListConverter and the
 * measure type through MeasureTypeConverter. The six-argument constructor leaves id null for a row
 * not yet stored, the seven-argument one carries an existing key, and the no-argument one builds
 * an empty object to be filled through the setters.
 */
package com.map.measure.model;

import com.map.measure.Providers.MeasureType;
import com.map.measure.Utils.MeasureTypeConverter;
import com.map.measure.Utils.StringListConverter;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.ArrayList;
import java.util.Date;

/**
 * A saved measure: its name, its points as "lat&lng" strings, when it was saved, a note, whether
 * it is a favourite and whether it measures a distance or an area.
 */
@Entity
public class MeasureStore {
    /**
     * A null id lets greenDAO assign the key on insert; the boxed Long, not long, is what allows
     * null.
     */
    @Id
    private Long id;
    private String name;
    /**
     * Kept as one comma-joined column, so no element may contain a comma; each element is
     * "lat&lng", for example "0.0&0.001".
     */
    @Convert(converter = StringListConverter.class, columnType = String.class)
    private ArrayList<String> coordinateArray;
    private Date timeRecord;
    private String note;
    private boolean favorite;
    @Convert(converter = MeasureTypeConverter.class, columnType = String.class)
    private MeasureType measureType;

    /**
     * Leaves id null, so the row gets a new key when it is inserted.
     */
    public MeasureStore(String name, ArrayList<String> coordinateArray, Date timeRecord, String note,
            boolean favorite, MeasureType measureType) {
        this.name = name;
        this.coordinateArray = coordinateArray;
        this.timeRecord = timeRecord;
        this.note = note;
        this.favorite = favorite;
        this.measureType = measureType;
    }

    public MeasureStore(Long id, String name, ArrayList<String> coordinateArray, Date timeRecord,
            String note, boolean favorite, MeasureType measureType) {
        this.id = id;
        this.name = name;
        this.coordinateArray = coordinateArray;
        this.timeRecord = timeRecord;
        this.note = note;
        this.favorite = favorite;
        this.measureType = measureType;
    }

    public MeasureStore() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getCoordinateArray() {
        return this.coordinateArray;
    }

    public void setCoordinateArray(ArrayList<String> coordinateArray) {
        this.coordinateArray = coordinateArray;
    }

    public Date getTimeRecord() {
        return this.timeRecord;
    }

    public void setTimeRecord(Date timeRecord) {
        this.timeRecord = timeRecord;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean getFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public MeasureType getMeasureType() {
        return this.measureType;
    }

    public void setMeasureType(MeasureType measureType) {
        this.measureType = measureType;
    }
}
