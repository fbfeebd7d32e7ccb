package app.player.controller;

/** What the player screen asks of its main controller. */
public interface IPlayerController {

    void onResume();

    void onSetPlayerScreenType(int screenType);

    void destroy();
}
