package com.dormezo.birthdays.exceptions;

/**
 * the exception for a failed facebook request.
 * 
 */
public class FacebookErrorException extends Exception {

}
