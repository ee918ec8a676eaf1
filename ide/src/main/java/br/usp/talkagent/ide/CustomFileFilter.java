package br.usp.talkagent.ide;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files with the given extension, under the given description.
 */
public class CustomFileFilter extends FileFilter
{
	private String extension;
	private String description;

	public CustomFileFilter(String extension, String description)
	{
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File f)
	{
		// The name is lowered before matching, so the extension must be given in lower case: "jar"
		// matches "A.JAR".
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension);
	}

	public String getDescription()
	{
		return description;
	}
}
