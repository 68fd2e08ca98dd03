package adapters;

/**
 * A tap on a row of one of the app's lists, by its position.
 */
public interface OnItemClickListener {
    /**
     * position is the row's adapter position at the moment of the tap.
     */
    void onItemClick(int position);
}
