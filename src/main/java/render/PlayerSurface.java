/*
 * Wraps a VodPlayerController and exposes the player view's surface as a TextureView, returning
 * null when there is no player or the surface is another kind of view.
 */
package render;

import android.view.TextureView;
import android.view.View;

import animation.matrix.AnimationHost;
import app.player.controller.VodPlayerController;
import app.wrap.Holder;

public class PlayerSurface {

    public Holder config;

    public VodPlayerController player;

    public AnimationHost listener;
    
    public PlayerSurface(VodPlayerController player) {
        this.player = player;
    }

    /**
     * Returns null in two cases: the player field is null, or the player view's surface is not a
     * TextureView.
     */
    public TextureView getTextureView() {
		if (this.player == null)
			return null;
        View view = this.player.playerView.getSurfaceView();
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        
        return null;
    }
	
	public int getViewType() {
		throw null;
	}
}
