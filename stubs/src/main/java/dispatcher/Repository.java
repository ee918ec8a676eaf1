package dispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The server stand-in's component repository: the JavaBeans of the uploaded jars
 * (public classes with a public no-argument constructor), their declared public
 * methods with the concepts associated to each method and parameter, and running
 * a method on a new instance. A method is named by its label, "public <return type> <name>".
 */
class Repository
{
	protected KnowledgeBase kb;
	protected Vector components = new Vector();

	class Bean
	{
		Class type;
		Vector operations = new Vector();
	}

	class Operation
	{
		Method method;
		String label;
		Vector concepts = new Vector();
		Vector[] paramConcepts;

		String param(int i)
		{
			return method.getParameterTypes()[i].getSimpleName() + " param" + i;
		}
	}

	Repository(KnowledgeBase kb)
	{
		this.kb = kb;
	}

	Bean find(String name)
	{
		for (int i = 0; i < components.size(); i++)
			if (((Bean) components.elementAt(i)).type.getName().equals(name))
				return (Bean) components.elementAt(i);
		return null;
	}

	/** The component's operations with that label and, unless nparams is -1, that many parameters. */
	Vector operations(String component, String label, int nparams)
	{
		Vector v = new Vector();
		Bean b = find(component);
		for (int i = 0; b != null && i < b.operations.size(); i++)
		{
			Operation op = (Operation) b.operations.elementAt(i);
			if (op.label.equals(label) && (nparams < 0 || op.paramConcepts.length == nparams))
				v.add(op);
		}
		return v;
	}

	Vector upload(String name, byte[] jar) throws Exception
	{
		File file = File.createTempFile("component", ".jar");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(jar);
		out.close();
		ClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Vector loaded = new Vector();
		JarFile jf = new JarFile(file);
		for (Enumeration e = jf.entries(); e.hasMoreElements();)
		{
			String entry = ((JarEntry) e.nextElement()).getName();
			if (!entry.endsWith(".class"))
				continue;
			Class type;
			try
			{
				type = Class.forName(entry.substring(0, entry.length() - 6).replace('/', '.'), false, loader);
				type.getConstructor();
			}
			catch (Throwable t)
			{
				continue;
			}
			int m = type.getModifiers();
			if (!Modifier.isPublic(m) || Modifier.isAbstract(m) || Modifier.isInterface(m))
				continue;
			Bean b = new Bean();
			b.type = type;
			Method[] methods = type.getDeclaredMethods();
			for (int i = 0; i < methods.length; i++)
			{
				if (!Modifier.isPublic(methods[i].getModifiers()) || methods[i].isSynthetic())
					continue;
				Operation op = new Operation();
				op.method = methods[i];
				op.label = "public " + methods[i].getReturnType().getSimpleName() + " " + methods[i].getName();
				op.paramConcepts = new Vector[methods[i].getParameterCount()];
				for (int j = 0; j < op.paramConcepts.length; j++)
					op.paramConcepts[j] = new Vector();
				b.operations.add(op);
			}
			components.remove(find(type.getName()));
			components.add(b);
			loaded.add(type.getName());
		}
		jf.close();
		Dispatcher.log("CR - " + name + " uploaded: " + loaded);
		return loaded;
	}

	/** Renames a concept in every association, or removes it when now is null. */
	void replaceConcept(String old, String now)
	{
		for (int i = 0; i < components.size(); i++)
		{
			Vector ops = ((Bean) components.elementAt(i)).operations;
			for (int j = 0; j < ops.size(); j++)
			{
				Operation op = (Operation) ops.elementAt(j);
				replace(op.concepts, old, now);
				for (int k = 0; k < op.paramConcepts.length; k++)
					replace(op.paramConcepts[k], old, now);
			}
		}
	}

	static void replace(Vector concepts, String old, String now)
	{
		int i = concepts.indexOf(old);
		if (i >= 0 && now != null)
			concepts.set(i, now);
		else if (i >= 0)
			concepts.remove(i);
	}

	static Object convert(Class type, String value) throws Exception
	{
		if (type == String.class)
			return value;
		if (type.isPrimitive())
			type = MethodType.methodType(type).wrap().returnType();
		if (type == Character.class)
			return Character.valueOf(value.charAt(0));
		return type.getMethod("valueOf", new Class[] { String.class }).invoke(null, new Object[] { value });
	}

	String run(String component, String label, Vector values)
	{
		Vector ops = operations(component, label, values.size());
		if (ops.isEmpty())
			return "Error: no method " + label + " with " + values.size() + " parameters in " + component;
		Method m = ((Operation) ops.elementAt(0)).method;
		try
		{
			Object[] args = new Object[values.size()];
			for (int i = 0; i < args.length; i++)
				args[i] = convert(m.getParameterTypes()[i], (String) values.elementAt(i));
			return String.valueOf(m.invoke(m.getDeclaringClass().getConstructor().newInstance(), args));
		}
		catch (InvocationTargetException e)
		{
			return "Error: " + e.getCause();
		}
		catch (Exception e)
		{
			return "Error: " + e;
		}
	}

	Object answer(String command, Vector args) throws Exception
	{
		if (command.equals("getComponentList"))
		{
			Vector list = new Vector();
			for (int i = 0; i < components.size(); i++)
			{
				Bean b = (Bean) components.elementAt(i);
				Vector methods = new Vector();
				for (int j = 0; j < b.operations.size(); j++)
				{
					Operation op = (Operation) b.operations.elementAt(j);
					Vector params = new Vector();
					for (int k = 0; k < op.paramConcepts.length; k++)
					{
						Vector param = new Vector();
						param.add(op.param(k));
						param.add(op.paramConcepts[k]);
						params.add(param);
					}
					Vector method = new Vector();
					method.add(op.method.getReturnType().getSimpleName());
					method.add(op.method.getName());
					method.add(op.concepts);
					method.add(params);
					methods.add(method);
				}
				Vector component = new Vector();
				component.add(b.type.getName());
				component.add(b.type.getSuperclass().getName());
				component.add(methods);
				list.add(component);
			}
			return list;
		}
		if (command.equals("upload"))
			return upload((String) args.elementAt(0), (byte[]) args.elementAt(1));
		String name = (String) args.elementAt(0);
		if (command.equals("DeleteComponent"))
		{
			kb.removeComponent(name);
			return Boolean.valueOf(components.remove(find(name)));
		}
		if (command.equals("runMethod"))
			return run(name, (String) args.elementAt(1), (Vector) args.elementAt(2));
		// an association: component, method, param, concept, number of params
		String param = (String) args.elementAt(2);
		String concept = (String) args.elementAt(3);
		int nparams = command.equals("Associate") ? ((Integer) args.elementAt(4)).intValue() : -1;
		Vector ops = operations(name, (String) args.elementAt(1), nparams);
		for (int i = 0; i < ops.size(); i++)
		{
			Operation op = (Operation) ops.elementAt(i);
			Vector concepts = param == null ? op.concepts : null;
			for (int k = 0; param != null && k < op.paramConcepts.length; k++)
				if (op.param(k).equals(param))
					concepts = op.paramConcepts[k];
			if (concepts == null)
				continue;
			if (command.equals("Dissociate"))
				concepts.remove(concept);
			else if (i == 0 && !concepts.contains(concept))
				concepts.add(concept);
		}
		return Boolean.valueOf(!ops.isEmpty());
	}
}
