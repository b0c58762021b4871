// Stand-in: the sign-in state under the name the settings rows read it by (see app/session/Tracker).
package auth

typealias AccountState = app.session.Tracker
