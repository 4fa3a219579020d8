package com.elsato.clipjournal;

/**
 * Type of the _setdatetime fields that the other modules declare. No module uses a member of it.
 */
public class setdatetime {
}
