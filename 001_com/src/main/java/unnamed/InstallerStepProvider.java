package unnamed;

import com.zerog.ia.installer.Installer;

/**
 * Exposes an Installer and an InstallStep.
 */
public interface InstallerStepProvider {

  public Installer    getInstaller2();
  public InstallStep  getStep();

}
