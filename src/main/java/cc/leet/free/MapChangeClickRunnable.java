/*
 * Runs as the confirm action of the map change dialog and hands the chosen position to
 * MapChangeRunnable on a new thread, so the blocking server calls run off the caller's thread.
 */
package cc.leet.free;

public class MapChangeClickRunnable implements Runnable
{
    public final MapItemClickListener listener;
    public final int position;

    public MapChangeClickRunnable(MapItemClickListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run()
    {
        Thread mapChangeThread = new Thread(new MapChangeRunnable(this));
        mapChangeThread.start();
    }
}
