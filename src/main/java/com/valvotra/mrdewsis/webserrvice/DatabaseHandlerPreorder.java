package com.valvotra.mrdewsis.webserrvice;

/**
 * The pre-order store of the profile screens. They only declare a field of this type and never open it.
 */
public class DatabaseHandlerPreorder {
}
