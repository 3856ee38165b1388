package veltevan.wizard;

/**
 * A page of a wizard: shown with a setting, checked before the wizard goes on, and read back.
 */
public interface IWizardPage
{
	public void initPage(IWizardSetting setting);

	public boolean checkCondition();

	public IWizardSetting getSetting();
}
