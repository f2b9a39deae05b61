package unnamed;

import com.zerog.ia.installer.Installer;

/**
 * Exposes an Installer and the tree of its install steps.
 */
public interface InstallerStepProvider {

  public Installer    getInstaller2();
  public TreeTableTree getStep();

}
