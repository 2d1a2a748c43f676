/*
 * Plain in-memory container that groups Attendance records, Scan lists and Long id lists with a
 * sync timestamp string into one JSON-mappable object. Every list is null until set. All fields
 * except savedIds take part in JSON both ways.
 */
package com.ixvenix.capture.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AttendanceReqRes {

    @Expose
    private List<Attendance> save;
    /**
     * Holds bare Long ids rather than full records, unlike save.
     */
    @Expose
    private List<Long> delete;
    @Expose
    private List<Attendance> deleteRes;
    @Expose
    private List<Attendance> newAtn;
    @Expose
    private List<Long> deleteLocal;
    /**
     * Excluded from JSON both ways, so it stays only in memory.
     */
    @Expose(deserialize = false, serialize = false)
    private List<Long> savedIds;
    /**
     * Typed as Scan rather than Attendance, unlike the other record lists.
     */
    @Expose
    private List<Scan> saveRes;
    @Expose(serialize = true, deserialize = true)
    private String syncDtTm;


    public List<Attendance> getSave() {
        return save;
    }

    public void setSave(List<Attendance> save) {
        this.save = save;
    }

    public List<Long> getDelete() {
        return delete;
    }

    public void setDelete(List<Long> delete) {
        this.delete = delete;
    }

    public List<Scan> getSaveRes() {
        return saveRes;
    }

    public void setSaveRes(List<Scan> saveRes) {
        this.saveRes = saveRes;
    }

    public List<Attendance> getDeleteRes() {
        return deleteRes;
    }

    public void setDeleteRes(List<Attendance> deleteRes) {
        this.deleteRes = deleteRes;
    }

    public List<Long> getSavedIds() {
        return savedIds;
    }

    public void setSavedIds(List<Long> savedIds) {
        this.savedIds = savedIds;
    }

    public List<Attendance> getNewAtn() {
        return newAtn;
    }

    public void setNewAtn(List<Attendance> newAtn) {
        this.newAtn = newAtn;
    }

    public List<Long> getDeleteLocal() {
        return deleteLocal;
    }

    public void setDeleteLocal(List<Long> deleteLocal) {
        this.deleteLocal = deleteLocal;
    }

    public String getSyncDtTm() {
        return syncDtTm;
    }

    public void setSyncDtTm(String syncDtTm) {
        this.syncDtTm = syncDtTm;
    }
}
