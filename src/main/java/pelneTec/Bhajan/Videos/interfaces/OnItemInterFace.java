/*
 * Callback contract that passes a list row position to getRecord.
 */
package pelneTec.Bhajan.Videos.interfaces;

public interface OnItemInterFace {
    public void getRecord(int position);
}
