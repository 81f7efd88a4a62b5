/*
 * Loads greeting-card catalogues, one JSON file per occasion, each fetched through the inherited
 * doRequest and parsed as a DCGreetingCardResponse whose card list is returned. The methods are
 * independent and hold no state, so any may be called alone or in any order. Every one is tagged
 * RetryRequired with a Delay of 1000 and 3 Retries.
 */
package com.dormezo.birthdays.smartcloud.services;

import com.dormezo.birthdays.annotations.RetryRequired;
import com.dormezo.birthdays.dc.response.DCGreetingCardResponse;
import com.dormezo.birthdays.infrastructure.general.BaseSmartCloudService;
import com.dormezo.birthdays.objects.GreetingCardObject;

import java.util.ArrayList;

public class GreetingCardService extends BaseSmartCloudService {
	@RetryRequired(Delay = 1000, Retries = 3)
	public ArrayList<GreetingCardObject> getBirthdayCards() {
		// Every card file path here ends in the same _android suffix, unlike the emoji files, so a
		// new occasion's path should follow that form.
		String url = "http://cards.example/greeting_cards_birthday_android.json";
		DCGreetingCardResponse response = doRequest(url, DCGreetingCardResponse.class);
		// Returns the card list held by the response as is, with no filtering or sorting in this
		// method.
		return response.getGreetingCards();
	}

	@RetryRequired(Delay = 1000, Retries = 3)
	public ArrayList<GreetingCardObject> getHolidayCards() {
		String url = "http://cards.example/greeting_cards_holiday_android.json";
		DCGreetingCardResponse response = doRequest(url, DCGreetingCardResponse.class);
		return response.getGreetingCards();
	}

	/**
	 * getBirthCards and getBirthdayCards read different files, so the two paths must stay
	 * distinct.
	 */
	@RetryRequired(Delay = 1000, Retries = 3)
	public ArrayList<GreetingCardObject> getBirthCards() {
		String url = "http://cards.example/greeting_cards_birth_android.json";
		DCGreetingCardResponse response = doRequest(url, DCGreetingCardResponse.class);
		return response.getGreetingCards();
	}
	
	@RetryRequired(Delay = 1000, Retries = 3)
	public ArrayList<GreetingCardObject> getVacationCards() {
		String url = "http://cards.example/greeting_cards_vacation_android.json";
		DCGreetingCardResponse response = doRequest(url, DCGreetingCardResponse.class);
		return response.getGreetingCards();
	}
	
	@RetryRequired(Delay = 1000, Retries = 3)
	public ArrayList<GreetingCardObject> getMothersDayCards() {
		String url = "http://cards.example/greeting_cards_mothers_day_android.json";
		DCGreetingCardResponse response = doRequest(url, DCGreetingCardResponse.class);
		return response.getGreetingCards();
	}
	
	@RetryRequired(Delay = 1000, Retries = 3)
	public ArrayList<GreetingCardObject> getCongratulationsCards() {
		String url = "http://cards.example/greeting_cards_congratulations_android.json";
		DCGreetingCardResponse response = doRequest(url, DCGreetingCardResponse.class);
		return response.getGreetingCards();
	}
	
	@RetryRequired(Delay = 1000, Retries = 3)
	public ArrayList<GreetingCardObject> getGetWellCards() {
		String url = "http://cards.example/greeting_cards_get_well_android.json";
		DCGreetingCardResponse response = doRequest(url, DCGreetingCardResponse.class);
		return response.getGreetingCards();
	}

	@RetryRequired(Delay = 1000, Retries = 3)
	public ArrayList<GreetingCardObject> getValentinesCards() {
		// The last occasion follows the same pattern; a new occasion needs its own method, path
		// and matching annotation.
		String url = "http://cards.example/greeting_cards_valentines_android.json";
		DCGreetingCardResponse response = doRequest(url, DCGreetingCardResponse.class);
		return response.getGreetingCards();
	}
}
