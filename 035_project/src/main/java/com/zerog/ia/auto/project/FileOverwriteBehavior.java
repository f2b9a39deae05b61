/*
 * Three choices: always, never, or overwrite if older and prompt if newer.
 */
package com.zerog.ia.auto.project;

/**
 * What an install does with a file that is already there.
 */
public enum FileOverwriteBehavior implements JavaEnum {
    ALWAYS_OVERWRITE, NEVER_OVERWRITE, OVERWRITE_IF_OLDER_PROMPT_IF_NEWER
}
