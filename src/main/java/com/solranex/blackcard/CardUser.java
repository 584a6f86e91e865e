package com.solranex.blackcard;

import com.parse.ParseClassName;
import com.parse.ParseUser;

/**
 * A player: the Parse user with the game's fields (firstName, Tokens, profilepic2, ...).
 */
@ParseClassName("_User")
public class CardUser extends ParseUser {
}
