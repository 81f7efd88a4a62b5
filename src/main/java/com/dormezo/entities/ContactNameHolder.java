package com.dormezo.entities;

/**
 * The parts of a contact's name, as NamesHelper splits a full name.
 */
public class ContactNameHolder {
	public String firstName;
	public String middleName;
	public String lastName;
	public String suffix;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
