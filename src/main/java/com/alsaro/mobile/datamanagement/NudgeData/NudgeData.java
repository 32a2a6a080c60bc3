/*
 * Holds one nudge record, a touch date and a face date stored as longs, and passes each data
 * operation on to the database's nudge DAO. getNudgeData copies the stored row into this same
 * object and returns it, so callers read the result through the getters.
 */
package com.alsaro.mobile.datamanagement.NudgeData;

import com.alsaro.mobile.datamanagement.DatabaseAccess;

public class NudgeData implements NudgeDataDao {
  /**
   * Defaults to 0, the only id that the DAO's read query selects.
   */
  private int _id  = 0;
  private long _touchNudgeDate;
  private long _faceNudgeDate;

  @Override
  public void clearTable() {
    DatabaseAccess.getInstance().getDatabase()
        .nudgeDataDao().clearTable();
  }

  @Override
  public NudgeData getNudgeData() {
    NudgeData model = DatabaseAccess.getInstance().getDatabase()
        .nudgeDataDao().getNudgeData();

    // With no stored row the fields keep their current values, so a fresh object reports 0 for
    // both dates.
    if (model != null) {
      this.set_id(model.get_id());
      this.set_touchNudgeDate(model.get_touchNudgeDate());
      this.set_faceNudgeDate(model.get_faceNudgeDate());
    }

    return this;
  }

  public long get_faceNudgeDate() {
    return _faceNudgeDate;
  }

  public int get_id() {
    return _id;
  }

  public long get_touchNudgeDate() {
    return _touchNudgeDate;
  }

  @Override
  public void insertNudgeData(NudgeData model) {
    DatabaseAccess.getInstance().getDatabase()
        .nudgeDataDao().insertNudgeData(model);
  }

  public void set_faceNudgeDate(long faceNudgeDate) {
    _faceNudgeDate = faceNudgeDate;
  }

  public void set_id(int id) {
    _id = id;
  }

  public void set_touchNudgeDate(long touchNudgeDate) {
    _touchNudgeDate = touchNudgeDate;
  }
}
