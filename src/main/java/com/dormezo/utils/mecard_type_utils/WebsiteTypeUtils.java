/*
 * Resolves website types from names or numeric codes to the WebsiteType enum and gives each type a
 * localized label. Lookups scan the constants in order and default to OTHER on a miss or a null
 * name. A null type yields an empty description.
 */
package com.dormezo.utils.mecard_type_utils;

import android.content.Context;

import com.dormezo.syncmeapp.R;

public class WebsiteTypeUtils extends AbstractTypeUtil<WebsiteTypeUtils.WebsiteType>{

	/**
	 * The codes are not contiguous (1, 4, 5 and 7), so getType(2) or getType(3) returns OTHER.
	 */
	public enum WebsiteType {
		/**
		 * This name contains a space, so the name lookup needs exactly "home page", apart from
		 * case.
		 */
		HOME_PAGE(1, "home page"), 
		HOME(4, "home"),
		WORK(5, "work"),
		OTHER(7, "other");

		private final int websiteTypeNum;
		private final String websiteTypeName;

		private WebsiteType(int websiteTypeNum, String websiteTypeName) {
			this.websiteTypeNum = websiteTypeNum;
			this.websiteTypeName = websiteTypeName;
		}
		
		public String getTypeName() {
			return websiteTypeName;
		}

		public int getwebsiteTypeNum() {
			return websiteTypeNum;
		}
	}

	@Override
	public String getDescription(Context context, WebsiteType type) {
		String desc = "";
		if (type != null) {
			switch (type) {
				case HOME:
					desc = context.getString(R.string.website_type_home);
				break;
					
				case WORK:
					desc = context.getString(R.string.website_type_work);
				break;
					
				case HOME_PAGE:
					desc = context.getString(R.string.website_type_home_page);
				break;
					
				// Only OTHER reaches this branch, because the other three constants have their own
				// cases.
				default:
					desc = context.getString(R.string.website_type_other);
			}
		}
		
		return desc;
	}

	@Override
	public WebsiteType getTypeByName(String name) {
		for (WebsiteType type : WebsiteType.values()) {
			if (type.websiteTypeName.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return WebsiteType.OTHER;
	}
	
	public static WebsiteType getType(String name) {
		for (WebsiteType type : WebsiteType.values()) {
			if (type.websiteTypeName.equalsIgnoreCase(name)) {
				return type;
			}
		}
		return WebsiteType.OTHER;
	}

	public static WebsiteType getType(int i) {
		for (WebsiteType type : WebsiteType.values()) {
			if (type.websiteTypeNum == i) {
				return type;
			}
		}
		return WebsiteType.OTHER;
	}

	@Override
	public WebsiteType getDefaultTypeForNewItem() {
		return WebsiteType.HOME;
	}
}
