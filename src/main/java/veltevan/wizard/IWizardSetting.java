package veltevan.wizard;

/**
 * The values a wizard page shows and collects.
 */
public interface IWizardSetting
{
	public void restoreDefault();
}
