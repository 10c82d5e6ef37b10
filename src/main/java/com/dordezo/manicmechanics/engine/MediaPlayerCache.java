/*
 * Process-wide least-recently-used cache of MediaPlayer objects keyed by raw resource id, created
 * lazily by getInstance with room for eight players. The map runs in access order, so each get
 * moves a player to the end. When a put pushes the size past the capacity, the eldest player is
 * stopped, released and removed.
 */
package com.dordezo.manicmechanics.engine;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MediaPlayerCache extends LinkedHashMap<Integer, MediaPlayer> {
  private static int defaultCapacity = 8;

  public static MediaPlayerCache getInstance() {
    if (MediaPlayerCache.instance == null) {
      MediaPlayerCache.instance = new MediaPlayerCache(defaultCapacity);
    }
    return MediaPlayerCache.instance;
  }

  private int capacity;

  private static MediaPlayerCache instance = null;

  private MediaPlayerCache(final int pCapacity) {
    // The third argument selects access order. The initial capacity leaves room for the one extra
    // entry a put holds before eviction.
    super(pCapacity + 1, 1.1f, true);
    this.capacity = pCapacity;
  }

  @Override
  protected final boolean removeEldestEntry(final Map.Entry<Integer, MediaPlayer> eldest) {
    if (this.size() > this.capacity) {
      final MediaPlayer mediaPlayer = eldest.getValue();
      mediaPlayer.stop();
      mediaPlayer.release();
      // The entry is removed here directly, so returning false keeps the map from removing it a
      // second time.
      this.remove(eldest.getKey());
    }
    return false;
  }

  public final MediaPlayer getPlayer(final Context ctx, final int resourceID) {
    MediaPlayer mediaPlayer = this.get(resourceID);
    if (mediaPlayer == null) {
      mediaPlayer = MediaPlayer.create(ctx, resourceID);
      this.put(resourceID, mediaPlayer);
    }
    return mediaPlayer;
  }
}
