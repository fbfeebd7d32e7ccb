package app.focus

import javax.inject.Inject

/**
 * Has no dependencies, so the injector can build it directly.
 */
class LoginEntry @Inject constructor()
