package unnamed;

public abstract class MqSwitchMapHolder
{
	public static final int[] $SwitchMap$ads_mobile_sdk$mq1;

	static
	{
		int[] map = new int[ads_mobile_sdk.mq1.values().length];
		// Each entry is skipped if its constant is missing at runtime
		try
		{
			map[0] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ads_mobile_sdk.mq1 nativeType = ads_mobile_sdk.mq1.NATIVE;
			map[1] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
		$SwitchMap$ads_mobile_sdk$mq1 = map;
	}
}
